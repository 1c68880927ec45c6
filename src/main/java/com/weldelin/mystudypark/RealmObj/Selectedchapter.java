/*
 * Realm-stored record that keeps the last question index viewed for one chapter.
 * testquestionfragment finds it by matching classname, chaptername and syllabus together, creates
 * it on the first visit, and rewrites selectedposition inside a Realm write transaction on each
 * next or previous step.
 */
package com.weldelin.mystudypark.RealmObj;

import io.realm.RealmObject;

public class Selectedchapter extends RealmObject {
    private String chaptername;
    /**
     * Zero-based index into the chapter's question arrays, so 0 means the first question.
     */
    private int selectedposition;
    private String classname;
    private String syllabus;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(String syllabus) {
        this.syllabus = syllabus;
    }

    public String getChaptername() {

        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public int getSelectedposition() {
        return selectedposition;
    }

    public void setSelectedposition(int selectedposition) {
        this.selectedposition = selectedposition;
    }
}
