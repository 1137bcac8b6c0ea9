/*
 * Encrypts text with AES (ECB mode, PKCS5 padding) into an uppercase hex string, and turns such
 * hex back into text. One static key is set when the class loads and is replaced by every
 * constructor call or ininKey call, so all callers share whichever key was set last. Each encrypt
 * or decrypt call builds its own Cipher from that key. Any failure is printed and the method
 * returns null instead of throwing.
 */
package com.belvovio.kegongchang.utils;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * AES 是一种可逆加密算法，对用户的敏感信息加密处理 对原始数据进行AES加密后，再转换为十六进制字符串；
 */
public class AESEncrypt
{
	private static final String KEY_ALGORITHM = "AES";//AES是加密方式 
    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";//工作模式Pkcs5Padding补码方式
    /**
     * Shared by every caller and every instance, so setting a key for one use changes it for all
     * later calls in the process.
     */
    private static Key key;
    
    
    
	static {
		//AES密码key(16位)
		String keyStore = "AES_KEY_16_BYTES";
		// Runs once when the class loads, so the static methods work without creating an instance.
		ininKey(keyStore);
	};

    /**
     * Constructing an instance only replaces the shared static key; the object itself holds no
     * state.
     */
    public AESEncrypt(String keyStore)
    {
    	ininKey(keyStore);
    }

    public static void  ininKey(String keyStore)
    {
    	try {
    		// The key is the UTF-8 bytes of the string, and AES accepts only 16, 24 or 32 bytes. A
    		// wrong length is not rejected here but fails later in cipher.init, which the callers
    		// catch and turn into null. A character outside ASCII takes several bytes, so 16
    		// characters can make more than 16 bytes.
    		SecretKey k = new SecretKeySpec(keyStore.getBytes("UTF-8"), KEY_ALGORITHM);//生成密钥,秘钥长度为16
    		AESEncrypt.key = k;
		} catch (UnsupportedEncodingException e) {
			// If this fails, the previous key stays in place.
			e.printStackTrace();
		}

    }
    /**
     * 符合业务逻辑的加密方法
     * @param inputString	需要加密的字符串
     * @return	加密后的十六进制大写字符串，失败时为null
     */
    public static String getEncString(String inputString) {
    	String outString = null;
    	try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);//生成Cipher对象,指定其支持的AES算法
            cipher.init(Cipher.ENCRYPT_MODE, key);//根据密钥，对Cipher对象进行初始化，ENCRYPT_MODE表示加密模式
            // PKCS5 padding rounds up to whole 16-byte blocks, and each byte becomes two hex
            // digits. A 5-byte input gives 16 bytes, or 32 hex characters. A 16-byte input gains a
            // full padding block and gives 64. A null input throws inside the try and yields null.
            outString = org.apache.commons.lang3.StringUtils.upperCase( Hex.encodeHexString(cipher.doFinal(inputString.getBytes("UTF8"))));//获取加密内容的字节数组(这里要设置为utf-8)不然内容中如果有中文和英文混合中文就会解析为乱码
        } catch (Exception e) {
            e.printStackTrace();
        } 
    	return outString;
    }
    
    /**
     * 符合业务逻辑的解密方法
     * @param inputString	十六进制密文
     * @return	解密后的字符串，失败时为null
     */ 
    public static String getDesString(String inputString) {
    	String deString = null;
    	try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
           
            // Hex digits may be upper or lower case. An odd length, a non-hex character, or
            // ciphertext whose length or padding does not fit the key raises an exception, and the
            // method returns null.
            byte[] buf = Hex.decodeHex(inputString.toCharArray());//十六进制解码
            // The bytes are decoded with the platform default charset, while encryption used
            // UTF-8. Non-ASCII text comes back unchanged only where the default charset is UTF-8.
            deString = new String(cipher.doFinal(buf));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deString;
    }
    
    
    
    /**
     * 判断是否为十六进制字符串
     * @param str
     * @return 返回真假
     */
    public static boolean isHexString(String str) {
        // matches() needs the whole string to be hex, and "+" needs at least one character, so an
        // empty string gives false. A string of odd length still passes here but fails in
        // getDesString.
        Pattern pattern = Pattern.compile("[0-9a-fA-F]+");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 测试解密
     * @param args
     */
    public static void main(String[] args) {
    	 // Decrypts this fixed sample with the key set at class load and prints the text, or null
    	 // if decryption fails.
    	 String cipher = "6515D3F6F608EA0A80C29FD99A3A1DE9F6B6D8522EDCF70432AF8054894A7B208BA65CE2453D0986E5FA44CED93A87ADCED7C7A6BCDE62418A86B50C1B8A74B7629B7335A23326F12F8FF513A16ED0631725F3970214655ED83F4BE9CA897262568DCF6CE0E9D760E7D6A22682C93472455998C5BF549B549F07D15A71288FC772910309F35F2FF252F73000E3AE1E52323F54FB3ECEE0405D63E943F851E1923E75F81EF97C75CEEA054575543DBCDF28B60CCD399B9413B64F06712055E5DD7ED9E79A44B00012BC3B91238CE68480182B24694E627030DD9267D2F15B8749010F0DCDFB44FFF0305FC41FA6A558292F8ADF35F883888311D5D6CB63F705C015AAAAB255C187AEC3EB5820E792B8072B653700E9BD6D630B7FBDBA4948979BFDD89F630B97659230154EE3013E7E784D6524A7BC26DE7BC922F3EA1E291133FCDC0F0403DCA4D85E3EF5AA78DCD1AA556EEE1B2E29142A58249007E6B7E0F10EADF5EB10941365120B5CE644794E7E9B62274364159E9E8AC16C9927AC400DD8831028A2EF9753D0F81A075BE1A0EF3EC7144EC4D13C0D403BAA744B46808EDA1BE20C505B35A4C4AA02BF88FF141C3E168154816608DBA2742B2EB4EF85CF9B352FB099AD2B4F591DF1074CE78CC854693826A99A4C7ED485428AFF81FEF0E8344A55F921101323235D2D6AB26D7B5BB6C720F65B0A72CA5601703063B00D17A3EE8100FE8D11C893B244EB8F104C2AB8AD972015970FDD4676098F79B6D35905208251964A4A44FACBB2FE58E2E8";
     String retStr = AESEncrypt.getDesString(cipher);
     System.out.println(retStr);
    }
}
