/*
 * Plain data holder for one dialogue entry: the replying user's name and head image, the asking
 * user's name, a send date kept as text, an int transceiver type and two Dialogue objects, qa and
 * suggest. Every member is a direct field accessor with no logic, so any value, including null, is
 * stored and returned unchanged.
 */
package com.belvovio.kegongchang.entity.exam;

public class DialogueInfo {
    private String replyUserHeadImg;
    private String replyUserName;
    /**
     * Stored as a raw int; this class gives its values no meaning.
     */
    private int transceiverType;
    private String sendDate;
    private String askUserName;
    private Dialogue qa;
    private Dialogue suggest;

    public Dialogue getSuggest() {
        return suggest;
    }

    public void setSuggest(Dialogue suggest) {
        this.suggest = suggest;
    }

    public String getAskUserName() {
        return askUserName;
    }

    public void setAskUserName(String askUserName) {
        this.askUserName = askUserName;
    }

    public int getTransceiverType() {
        return transceiverType;
    }

    public void setTransceiverType(int transceiverType) {
        this.transceiverType = transceiverType;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getReplyUserHeadImg() {
        return replyUserHeadImg;
    }

    public void setReplyUserHeadImg(String replyUserHeadImg) {
        this.replyUserHeadImg = replyUserHeadImg;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public Dialogue getQa() {
        return qa;
    }

    public void setQa(Dialogue qa) {
        this.qa = qa;
    }

}
