/*
 * Stores the form's choices as Item pairs. Every Item and both of its strings start non-null and
 * empty, so a field never chosen reads "" for both name and id, never null.
 */
package com.dorlavo.beiligong.view.found.bank;

/** The publish form's choices, each a shown name and its id: z_ the job's, c_ the company's. */
public class PublishBean {
	public static class Item {
		public String name = "", id = "";
	}

	public Item z_name = new Item(), z_zhiweileixing = new Item(), z_hangyeleibie = new Item(),
			z_zhaopinleixing = new Item(), z_yuexing = new Item(), z_gongzuodidian = new Item(), z_xueli = new Item(),
			z_gongzuojingyan = new Item(), z_zhaopinrenshu = new Item(), z_yaoqiu = new Item(), c_name = new Item(),
			c_guimo = new Item(), c_xingzhi = new Item(), c_fanwei = new Item(), c_wangzhi = new Item(),
			c_dizhi = new Item(), c_gongsijieshao = new Item(), c_email = new Item();
}
