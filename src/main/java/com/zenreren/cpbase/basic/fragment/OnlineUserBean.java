/*
 * Carries a set of online and login counts: by role (admin, teacher, student, parent, expert and
 * leader), by device (PC and mobile), and day, high and term login totals. Every count is stored
 * as a String exactly as set, and nothing here parses or checks it, so callers must handle null or
 * non-numeric text before doing arithmetic.
 */
package com.zenreren.cpbase.basic.fragment;

public class OnlineUserBean
{
    /**
     * Fields are listed alphabetically, while the accessors below follow a different order. Each
     * one is a plain pass-through.
     */
    private String AdminCount;
    private String DayLoginCount;
    private String ExpertCount;
    private String HighLoginCount;
    private String LeaderCount;
    private String MobileCount;
    private String ParentCount;
    private String PcCount;
    private String StudentCount;
    private String TeacherCount;
    private String TermLoginCount;
    public void setAdminCount(String AdminCount) {
        this.AdminCount = AdminCount;
    }
    public String getAdminCount() {
        return AdminCount;
    }

    public void setTeacherCount(String TeacherCount) {
        this.TeacherCount = TeacherCount;
    }
    public String getTeacherCount() {
        return TeacherCount;
    }

    public void setStudentCount(String StudentCount) {
        this.StudentCount = StudentCount;
    }
    public String getStudentCount() {
        return StudentCount;
    }

    public void setParentCount(String ParentCount) {
        this.ParentCount = ParentCount;
    }
    public String getParentCount() {
        return ParentCount;
    }

    public void setExpertCount(String ExpertCount) {
        this.ExpertCount = ExpertCount;
    }
    public String getExpertCount() {
        return ExpertCount;
    }

    public void setLeaderCount(String LeaderCount) {
        this.LeaderCount = LeaderCount;
    }
    public String getLeaderCount() {
        return LeaderCount;
    }

    public void setPcCount(String PcCount) {
        this.PcCount = PcCount;
    }
    public String getPcCount() {
        return PcCount;
    }

    public void setMobileCount(String MobileCount) {
        this.MobileCount = MobileCount;
    }
    public String getMobileCount() {
        return MobileCount;
    }

    public void setDayLoginCount(String DayLoginCount) {
        this.DayLoginCount = DayLoginCount;
    }
    public String getDayLoginCount() {
        return DayLoginCount;
    }

    public void setHighLoginCount(String HighLoginCount) {
        this.HighLoginCount = HighLoginCount;
    }
    public String getHighLoginCount() {
        return HighLoginCount;
    }

    public void setTermLoginCount(String TermLoginCount) {
        this.TermLoginCount = TermLoginCount;
    }
    public String getTermLoginCount() {
        return TermLoginCount;
    }

}
