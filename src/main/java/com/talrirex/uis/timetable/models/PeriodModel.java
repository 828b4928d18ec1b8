/*
 * One timetable cell's subject and teacher, set once in the constructor; no setter changes them.
 */
package com.talrirex.uis.timetable.models;

/** One period of the timetable grid. */
public class PeriodModel {
    String subject;
    String teacher;

    public PeriodModel(String subject, String teacher) {
        this.subject = subject;
        this.teacher = teacher;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacher() {
        return teacher;
    }
}
