package com.cybevel.cloudinstitute.event;

/** Asks the question bank lists to reload. */
public class ExamOverYearsRefreshEvent {
}
