/*
 * Holds one task as mutable, serializable data. It stores who created and manages the task, the
 * ids and int ranks of both people, the people acting on and finishing it, its importance, status,
 * link and comments. The parent is referred to by an id string, while the children are nested
 * ChildTask objects, so a tree can be walked downward from any node. Each getter returns the
 * stored reference, so changes to a returned array change this object. Several accessor names
 * differ from their field names.
 */
package com.syrevel.bo.entitys.newtask;

import java.io.Serializable;

public class ChildTask implements Serializable{
	private String TaskId;
	private String TaskTitle;
	private String CreateDate;
	private String UpdateDate;
	private String Creator;
	private String CreatorId;
	private int CreatorRank;
	private String Manager;
	private String ManagerId;
	private String ManagerImg;
	private int ManagerRank;
	/**
	 * Read and written through getTaskUser and setTaskUser, not through an accessor named after
	 * Actors.
	 */
	private TaskUser[] Actors;
	private String Deadline;
	private TaskLink TaskLink;
	private TaskUser[] TaskFinishUser;
	private int TaskImportance;
	private int Status;
	private String ParentTask;            //父Task的id
	/**
	 * Nesting the same type lets the tree have any depth. The field stays null until setChildTask
	 * is called, so callers walking children must check for null.
	 */
	private ChildTask[] ChildTasks;
	private TaskComment[] TaskComments;
	
	private boolean HasNew;
	private boolean isSelect;
	private String ModuleId;
	/**
	 * Kept as a plain int with no range check; if never set, it reads as 0.
	 */
	private int EnumTaskType;
	public String getManagerImg() {
		return ManagerImg;
	}
	public void setManagerImg(String managerImg) {
		ManagerImg = managerImg;
	}
	public String getManagerId() {
		return ManagerId;
	}
	public void setManagerId(String managerId) {
		ManagerId = managerId;
	}
	public String getCreatorId() {
		return CreatorId;
	}
	public void setCreatorId(String creatorId) {
		CreatorId = creatorId;
	}
	public int getCreatorRank() {
		return CreatorRank;
	}
	public void setCreatorRank(int creatorRank) {
		CreatorRank = creatorRank;
	}
	public int getManagerRank() {
		return ManagerRank;
	}
	public void setManagerRank(int managerRank) {
		ManagerRank = managerRank;
	}
	public TaskUser[] getTaskFinishUser() {
		return TaskFinishUser;
	}
	public void setTaskFinishUser(TaskUser[] taskFinishUser) {
		TaskFinishUser = taskFinishUser;
	}
	public int getTaskImportance() {
		return TaskImportance;
	}
	public void setTaskImportance(int taskImportance) {
		TaskImportance = taskImportance;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getTaskId() {
		return TaskId;
	}
	public void setTaskId(String taskId) {
		TaskId = taskId;
	}
	/**
	 * Backed by TaskTitle, so code that works through accessors sees this as title.
	 */
	public String getTitle() {
		return TaskTitle;
	}
	public void setTitle(String title) {
		TaskTitle = title;
	}
	/**
	 * Backed by CreateDate and kept as a raw String; nothing here parses or checks its format.
	 */
	public String getCreateTime() {
		return CreateDate;
	}
	public void setCreateTime(String createTime) {
		CreateDate = createTime;
	}
	public String getUpdateTime() {
		return UpdateDate;
	}
	public void setUpdateTime(String updateTime) {
		UpdateDate = updateTime;
	}
	/**
	 * Backed by Deadline; the capital L appears only in the accessor names.
	 */
	public String getDeadLine() {
		return Deadline;
	}
	public void setDeadLine(String deadLine) {
		Deadline = deadLine;
	}
	public String getCreator() {
		return Creator;
	}
	public void setCreator(String creator) {
		Creator = creator;
	}
	public String getManager() {
		return Manager;
	}
	public void setManager(String manager) {
		Manager = manager;
	}
	public TaskUser[] getTaskUser() {
		return Actors;
	}
	public void setTaskUser(TaskUser[] taskUser) {
		Actors = taskUser;
	}
	public TaskLink getTaskLink() {
		return TaskLink;
	}
	public void setTaskLink(TaskLink taskLink) {
		TaskLink = taskLink;
	}
	public String getParentTask() {
		return ParentTask;
	}
	public void setParentTask(String parentTask) {
		ParentTask = parentTask;
	}
	public ChildTask[] getChildTask() {
		return ChildTasks;
	}
	public void setChildTask(ChildTask[] childTask) {
		ChildTasks = childTask;
	}
	public TaskComment[] getTaskComment() {
		return TaskComments;
	}
	public void setTaskComment(TaskComment[] taskComment) {
		TaskComments = taskComment;
	}
	public boolean isHasNew() {
		return HasNew;
	}
	public void setHasNew(boolean hasNew) {
		HasNew = hasNew;
	}
	public boolean isSelect() {
		return isSelect;
	}
	/**
	 * The parameter has the same name as the field, so this. is required; without it the parameter
	 * would be assigned to itself and the field would never change.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getModuleId() {
		return ModuleId;
	}
	public void setModuleId(String moduleId) {
		ModuleId = moduleId;
	}
	public int getEnumTaskType() {
		return EnumTaskType;
	}
	public void setEnumTaskType(int enumTaskType) {
		EnumTaskType = enumTaskType;
	}

}
