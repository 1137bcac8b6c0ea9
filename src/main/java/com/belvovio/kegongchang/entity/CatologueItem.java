/*
 * One row of a two-level catalogue, wrapping either a DBModel or a DBLesson. The type field
 * decides which of the two the name and id accessors read and write: TYPE_LEVEL1 selects the
 * model, and every other value, including the default 0, selects the lesson. Call setType before
 * setName or setId, because setType puts a fresh empty entity in place and drops values set
 * earlier. Size, time and the sco fields always go to the lesson whatever the type.
 */
package com.belvovio.kegongchang.entity;

/**
 * 课本目录树，存放MODEL和LESSON两种类型
 *
 */
public class CatologueItem{
	public final static int TYPE_LEVEL1 = 1;
    public final static int TYPE_LEVEL2 = 2;
    
    /**
     * 课程实体
     */
    private DBLesson dbLesson;
    /**
     * model实体
     */
    private DBModel  dbModel;
    
    /**
     * Holds -1 until setParentPosition is called.
     */
    private int  parentPosition=-1;
    
    /**
     * 课程的缓存位置
     */
    private String lessonLocation;
    /**
     * 课程还是目录的类型
     */
    private int    type;
    
    private String status;
    
    private String endpoint;
    

    public DBLesson getDbLesson() {
		return dbLesson;
	}

	public void setDbLesson(DBLesson dbLesson) {
		this.dbLesson = dbLesson;
	}

	public DBModel getDbModel() {
		return dbModel;
	}

	public void setDbModel(DBModel dbModel) {
		this.dbModel = dbModel;
	}
	
	public int getParentPosition() {
		return parentPosition;
	}

	public void setParentPosition(int parentPosition) {
		this.parentPosition = parentPosition;
	}

	public String getLessonLocation() {
		return lessonLocation;
	}

	public void setLessonLocation(String lessonLocation) {
		this.lessonLocation = lessonLocation;
	}

	/**
	 * Creates the selected entity when it is missing, so even a read can change state. On a fresh
	 * item it returns whatever the new entity holds, not a value stored here.
	 */
	public String getName(){
		String name = null;
		if(type==TYPE_LEVEL1){
			if(dbModel==null)dbModel = new DBModel();
			name =  dbModel.getName();
		}else{
			if(dbLesson==null)dbLesson = new DBLesson();
			name =  dbLesson.getTitle();
		}
		return name;
	}
	
	public void setName(String name) {
		if(type==TYPE_LEVEL1){
			if(dbModel==null)dbModel = new DBModel();
			dbModel.setName(name);
		}else{
			if(dbLesson==null)dbLesson = new DBLesson();
			dbLesson.setTitle(name);
		}
	}
	
	
	public int getType() {
		return type;
	}
	
	/**
	 * With TYPE_LEVEL1, dbModel is replaced by a new empty DBModel; with any other value, dbLesson
	 * is replaced. The entity that was not selected is left untouched. For example, setName("A")
	 * followed by setType(TYPE_LEVEL1) loses "A".
	 */
	public void setType(int type) {
		this.type = type;
		if(type==TYPE_LEVEL1){
			if(dbModel==null)dbModel = new DBModel();
			dbModel = new DBModel();
		}else{
			if(dbLesson==null)dbLesson = new DBLesson();
			dbLesson = new DBLesson();
		}
	}
	/**
	 * Returns "" rather than null when no lesson is attached; getTime and the sco getters behave
	 * the same way.
	 */
	public String getSize() {
		return dbLesson==null?"":dbLesson.getSize();
	}

	/**
	 * Creates the lesson if it is missing, so this setter works on any item.
	 */
	public void setSize(String size) {
		if(dbLesson==null)dbLesson = new DBLesson();
		dbLesson.setSize(size);
	}
	
	
	public String getId(){
		String id = null;
		if(type==TYPE_LEVEL1){
			if(dbModel==null)dbModel = new DBModel();
			id =  dbModel.getModelid();
		}else{
			if(dbLesson==null)dbLesson = new DBLesson();
			id =  dbLesson.getLessonid();
		}
		return id;
	}
	public void setId(String id) {
		if(type==TYPE_LEVEL1){
			if(dbModel==null)dbModel = new DBModel();
			dbModel.setModelid(id);
		}else{
			if(dbLesson==null)dbLesson = new DBLesson();
			dbLesson.setLessonid(id);
		}
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	public String getTime() {
		return dbLesson==null?"":dbLesson.getTime();
	}

	/**
	 * Writes straight to dbLesson, so a lesson must already be attached (through setType with a
	 * non-level-1 value, setDbLesson or setSize); otherwise a NullPointerException is thrown. The
	 * sco setters below have the same precondition.
	 */
	public void setTime(String time) {
		dbLesson.setTime(time);
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public String getScoType() {
		return dbLesson==null?"":dbLesson.getType();
	}

	public void setScoType(String scoType) {
		dbLesson.setType(scoType);
	}

	public String getScoLocation() {
		return dbLesson==null?"":dbLesson.getUrl();
	}

	public void setScoLocation(String scoLocation) {
		dbLesson.setUrl(scoLocation);
	}

	public String getScoLrc() {
		return dbLesson==null?"":dbLesson.getLrc();
	}

	public void setScoLrc(String scoLrc) {
		dbLesson.setLrc(scoLrc);
	}
}
