/*
 * Realm-stored record that keeps a class name with a start date, a day count and an end date, all
 * as plain strings. It has only getters and setters, with no parsing or checks. Validity holds a
 * list of these records.
 */
package com.weldelin.mystudypark.RealmObj;

import io.realm.RealmObject;

public class ClassValidity extends RealmObject {
    private String classname;
    private String Startdate;
    private String Nodays;
    private String Enddate;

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
}
