/*
 * Has public fields and no methods; callers read and write them directly, and point is the only
 * int.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class DashangModel implements Serializable{

	public String postid;
	public String adddate;
	public String content;
	public String posturl;
	public String postreplyid;
	public int point;
	
	public String username;
	public String headimg;
	public String replycontent;

}
