/*
 * Realm-stored record of one class, chapter and syllabus choice, each a nullable string with a
 * plain getter and setter.
 */
package com.weldelin.mystudypark.RealmObj;

import io.realm.RealmObject;

/**
 * On a managed instance, each setter must run inside a Realm write transaction.
 */
public class Selectedposition extends RealmObject {
    private String classname;
    private String chaptername;
    private String syllabus;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(String syllabus) {
        this.syllabus = syllabus;
    }
}
