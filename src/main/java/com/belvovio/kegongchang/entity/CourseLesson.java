/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.belvovio.kegongchang.entity;

public class CourseLesson {
	
}
