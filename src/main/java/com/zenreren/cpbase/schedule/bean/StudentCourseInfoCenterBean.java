/*
 * Models one cell of a student timetable grid with the current ("Now") date, hour, room and
 * teacher, the original and replacement teacher, and change or over flags. Grid placement is held
 * in row, column, a row-span string and a visibility flag. The setColumn doc states that rows and
 * columns start at 1. Both setEndDate and setNowEndDate write the single NowEndDate field, and
 * getEndDate and getNowEndDate read it, so either pair can be used.
 */
package com.zenreren.cpbase.schedule.bean;

public class StudentCourseInfoCenterBean {
	private String ScheduleID;
	/**
	 * The Now prefix marks the values that currently apply; the Original/Replace teacher fields
	 * below record a substitution alongside them.
	 */
	private String NowClassDate;
	private String NowClassHourNO;
	private String SubjectName;
	private String NowClassRoomName;
	private String NowClassHourType;
	private String NowClassHourName;
	private String NowStartDate;
	private String NowEndDate;
	private String CourseClassID;
	private String CourseClassName;
	/**
	 * IsChange and IsOver are Strings, not booleans, so a caller has to compare text to test them,
	 * and null means unset.
	 */
	private String IsChange;
	private String CourseName;
	private String NowTeacherID;
	private String NowTeacherName;
	private String NowClassRoomID;
	private String NowClassRoomType;
	private String OriginalTeacherID;
	private String OriginalTeacherName;
	private String ReplaceTeacherID;
	private String ReplaceTeacherName;
	private String ScheduleType;
	private String NowWeekday;
	private String IsOver;
	/**
	 * row and column default to 0, which lies below the 1-based range given on setColumn, so a
	 * cell that has not been placed reads as 0.
	 */
	private int row;
	private int column;
	/**
	 * The row span is kept as a String, so using it to size or merge cells requires parsing it to
	 * a number first.
	 */
	private String RowsSpan;
	/**
	 * Defaults to false, so a cell stays hidden until setVisible(true) is called.
	 */
	private boolean isVisible = false; // 该单元格是否可见
	private String OrderNO;
	
	public String getOrderNO() {
		return OrderNO;
	}

	public void setOrderNO(String orderNO) {
		OrderNO = orderNO;
	}

	public String getNowClassHourType() {
		return NowClassHourType;
	}

	public void setNowClassHourType(String nowClassHourType) {
		NowClassHourType = nowClassHourType;
	}

	public String getRowsSpan() {
		return RowsSpan;
	}

	public void setRowsSpan(String rowsSpan) {
		RowsSpan = rowsSpan;
	}

	public void setScheduleID(String ScheduleID){
		this.ScheduleID=ScheduleID;
	}
	public String getScheduleID(){
		return this.ScheduleID;
	}
	/**
	 * These setters take parameters named without the Now prefix but always store into the Now
	 * fields.
	 */
	public void setNowClassDate(String ClassDate){
		this.NowClassDate=ClassDate;
	}
	public String getNowClassDate(){
		return this.NowClassDate;
	}
	public void setNowClassHourNO(String ClassHourNO){
		this.NowClassHourNO=ClassHourNO;
	}
	public String getNowClassHourNO(){
		return this.NowClassHourNO;
	}
	public void setSubjectName(String SubjectName){
		this.SubjectName=SubjectName;
	}
	public String getSubjectName(){
		return this.SubjectName;
	}
	public void setNowClassRoomName(String ClassRoomName){
		this.NowClassRoomName=ClassRoomName;
	}
	public String getNowClassRoomName(){
		return this.NowClassRoomName;
	}
	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	/**
	 * 数据行列从1开始
	 * @param column
	 */
	public void setColumn(int column) {
		this.column = column;
	}
	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	public void setNowClassHourName(String ClassHourName){
		this.NowClassHourName=ClassHourName;
	}
	public String getNowClassHourName(){
		return this.NowClassHourName;
	}
	public void setNowStartDate(String StartDate){
		this.NowStartDate=StartDate;
	}
	public String getNowStartDate(){
		return this.NowStartDate;
	}
	/**
	 * These accessors read and write NowEndDate, the same field as setNowEndDate/getNowEndDate
	 * further down, so a value set through either pair can be read back through the other.
	 */
	public void setEndDate(String EndDate){
		this.NowEndDate=EndDate;
	}
	public String getEndDate(){
		return this.NowEndDate;
	}
	public void setCourseClassID(String CourseClassID){
		this.CourseClassID=CourseClassID;
	}
	public String getCourseClassID(){
		return this.CourseClassID;
	}
	public void setCourseClassName(String CourseClassName){
		this.CourseClassName=CourseClassName;
	}
	public String getIsChange() {
		return IsChange;
	}

	public void setIsChange(String isChange) {
		IsChange = isChange;
	}
	public String getCourseClassName(){
		return this.CourseClassName;
	}
	public void setCourseName(String CourseName){
		this.CourseName=CourseName;
	}
	public String getCourseName(){
		return this.CourseName;
	}
	public void setNowTeacherID(String TeacherID){
		this.NowTeacherID=TeacherID;
	}
	public String getNowTeacherID(){
		return this.NowTeacherID;
	}
	public void setNowClassRoomID(String ClassRoomID){
		this.NowClassRoomID=ClassRoomID;
	}
	public String getNowClassRoomID(){
		return this.NowClassRoomID;
	}
	public void setNowClassRoomType(String ClassRoomType){
		this.NowClassRoomType=ClassRoomType;
	}
	public String getNowClassRoomType(){
		return this.NowClassRoomType;
	}
	public void setOriginalTeacherID(String OriginalTeacherID){
		this.OriginalTeacherID=OriginalTeacherID;
	}
	public String getOriginalTeacherID(){
		return this.OriginalTeacherID;
	}
	public void setOriginalTeacherName(String OriginalTeacherName){
		this.OriginalTeacherName=OriginalTeacherName;
	}
	public String getOriginalTeacherName(){
		return this.OriginalTeacherName;
	}
	public void setReplaceTeacherID(String ReplaceTeacherID){
		this.ReplaceTeacherID=ReplaceTeacherID;
	}
	public String getReplaceTeacherID(){
		return this.ReplaceTeacherID;
	}
	public void setReplaceTeacherName(String ReplaceTeacherName){
		this.ReplaceTeacherName=ReplaceTeacherName;
	}
	public String getReplaceTeacherName(){
		return this.ReplaceTeacherName;
	}
	public void setScheduleType(String ScheduleType){
		this.ScheduleType=ScheduleType;
	}
	public String getScheduleType(){
		return this.ScheduleType;
	}
	public void setNowWeekday(String Weekday){
		this.NowWeekday=Weekday;
	}
	public String getNowWeekday(){
		return this.NowWeekday;
	}

	/**
	 * Unlike the other Now setters, this one assigns without this., which is possible because the
	 * lower-case parameter does not shadow the field.
	 */
	public String getNowTeacherName() {
		return NowTeacherName;
	}

	public void setNowTeacherName(String nowTeacherName) {
		NowTeacherName = nowTeacherName;
	}

	public String getNowEndDate() {
		return NowEndDate;
	}

	public void setNowEndDate(String nowEndDate) {
		NowEndDate = nowEndDate;
	}
	public String getIsOver() {
		return IsOver;
	}

	public void setIsOver(String isOver) {
		IsOver = isOver;
	}
}
