package com.belvovio.kegongchang.entity;

/**
 * Child row of a course outline. The expandable list adapters only declare a field of this type.
 */
public class CourseChild {
}
