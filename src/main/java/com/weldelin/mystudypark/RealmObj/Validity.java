/*
 * Realm-stored record tying a username and syllabus to a class name, the same three date-related
 * strings as ClassValidity, and a list of ClassValidity entries. It has accessors only, with no
 * checks, parsing or date arithmetic, so any link between the record's own dates and those of its
 * list entries is kept by the callers.
 */
package com.weldelin.mystudypark.RealmObj;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Validity extends RealmObject {
    /**
     * Has no initializer, so on an object built with new it stays null until setClassvalidity is
     * called.
     */
    private RealmList<ClassValidity> classvalidity;
    private String classname;
    /**
     * Dates and the day count are stored as free-form strings, so nothing here enforces a format
     * or checks that the end date follows the start.
     */
    private String Startdate;
    private String Nodays;
    private String Enddate;
    private String username;
    private String syllabus;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }


    public String getStartdate() {
        return Startdate;
    }

    public void setStartdate(String startdate) {
        Startdate = startdate;
    }

    public String getNodays() {
        return Nodays;
    }

    public void setNodays(String nodays) {
        Nodays = nodays;
    }

    public String getEnddate() {
        return Enddate;
    }

    public void setEnddate(String enddate) {
        Enddate = enddate;
    }

    public RealmList<ClassValidity> getClassvalidity() {
        return classvalidity;
    }

    public void setClassvalidity(RealmList<ClassValidity> classvalidity) {
        this.classvalidity = classvalidity;
    }

    public String getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(String syllabus) {
        this.syllabus = syllabus;
    }
}
