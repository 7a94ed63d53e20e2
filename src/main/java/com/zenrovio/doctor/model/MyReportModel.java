/*
 * Holds one report as a Serializable bean: two counts kept as Strings and two lists of String
 * values.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyReportModel implements Serializable{
		String allcount;
		ArrayList<String> avgemptyList;//这个医生的指标
		ArrayList<String> avgnoemptyList;//同级别其它医生指标
		String normalcount;//本年随访宣教的患者数
		public String getAllcount() {
			return allcount;
		}
		public void setAllcount(String allcount) {
			this.allcount = allcount;
		}
		public ArrayList<String> getAvgemptyList() {
			return avgemptyList;
		}
		/**
		 * Stores the caller's list itself rather than a copy, so later changes to that list, or to
		 * the one the getter returns, show up here too.
		 */
		public void setAvgemptyList(ArrayList<String> avgemptyList) {
			this.avgemptyList = avgemptyList;
		}
		public ArrayList<String> getAvgnoemptyList() {
			return avgnoemptyList;
		}
		public void setAvgnoemptyList(ArrayList<String> avgnoemptyList) {
			this.avgnoemptyList = avgnoemptyList;
		}
		public String getNormalcount() {
			return normalcount;
		}
		public void setNormalcount(String normalcount) {
			this.normalcount = normalcount;
		}
		
}
