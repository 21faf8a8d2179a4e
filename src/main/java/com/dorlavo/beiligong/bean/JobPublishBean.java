/*
 * Carries a job posting as plain public strings. Every field starts null, and nothing in this
 * class fills or checks any of them.
 */
package com.dorlavo.beiligong.bean;

/** A job being published (发布职位): the fields sent to publishzhaoping. */
public class JobPublishBean {
	public String userid, commpanyname, Jingyingfanweiid, Companyxingzhiid, companyguimo, companynet, companyaddress,
			AndroidCompanyDetail, positionname, zhaopingtypeid, positiontypeid, hangyetypeidid, salary, city, xueli,
			workjingyan, needcount, email, responsibilities, AndroidRequirDetail;
}
