/*
 * Carries six patient indicator values for one report as Strings in a Serializable bean, even
 * though the field notes give float and int types, so callers must parse them. No serialVersionUID
 * is declared, so Java computes one from the class shape.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class PatientIndicatorsModel implements Serializable {

	String avgempty;//1	Avgempty	float		空腹血糖平均值
	String emptypatientcount;//2	Emptypatientcount	int		本年产生空腹血糖数据的患者数
	String avgnoempty;//3	Avgnoempty	float		非空腹血糖平均值
	String noemptypatientcount;//4	Noemptypatientcount	int		本年产生非空腹血糖数据的患者数
	String allcount;//5	Allcount	int		全部接受干预的患者数
	String normalcount;//6	Normalcount	int		本年使用随访宣教的患者数
	/**
	 * Returns the raw text; converting it, for example Float.parseFloat("6.8") gives 6.8f, throws
	 * NumberFormatException on non-numeric text and NullPointerException when unset.
	 */
	public String getAvgempty() {
		return avgempty;
	}
	public void setAvgempty(String avgempty) {
		this.avgempty = avgempty;
	}
	public String getEmptypatientcount() {
		return emptypatientcount;
	}
	public void setEmptypatientcount(String emptypatientcount) {
		this.emptypatientcount = emptypatientcount;
	}
	public String getAvgnoempty() {
		return avgnoempty;
	}
	public void setAvgnoempty(String avgnoempty) {
		this.avgnoempty = avgnoempty;
	}
	public String getNoemptypatientcount() {
		return noemptypatientcount;
	}
	public void setNoemptypatientcount(String noemptypatientcount) {
		this.noemptypatientcount = noemptypatientcount;
	}
	public String getAllcount() {
		return allcount;
	}
	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}
	public String getNormalcount() {
		return normalcount;
	}
	public void setNormalcount(String normalcount) {
		this.normalcount = normalcount;
	}


	
}
