/*
 * Groups a courseware detail record with its list of slides as a Serializable bean; both
 * references are stored as given and may be null.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * Bean tools see the property slideModels, while field-based serializers see imglist.
 */
public class OPCoursewareModel implements Serializable{
	List<OPSlideModel> imglist;
	OPCoursewaredetailModel coursewaredetail;
	public List<OPSlideModel> getSlideModels() {
		return imglist;
	}
	/**
	 * The list is kept by reference, not copied.
	 */
	public void setSlideModels(List<OPSlideModel> slideModels) {
		this.imglist = slideModels;
	}
	public OPCoursewaredetailModel getCoursewaredetail() {
		return coursewaredetail;
	}
	public void setCoursewaredetail(OPCoursewaredetailModel coursewaredetail) {
		this.coursewaredetail = coursewaredetail;
	}
}
