/*
 * Serializable course entry holding the course's long id and its title.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

public class CoursePageList implements Serializable {
    private long course_id;
    private String courseTitle;

    public long getCourse_id() { return course_id; }
    public String getCourseTitle() { return courseTitle; }
}
