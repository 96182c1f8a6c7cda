package com.talnomex.basis.web;

import static org.junit.Assert.*;

import org.junit.Test;

public class PageBeanTest {

	/** A request parameter's values keep only the first; missing keys read as empty or 0. */
	@Test
	public void keepsFirstRequestValue() {
		AutoBean bean = new PageBean();
		bean.set("page", new String[] {"3", "4"});
		bean.set("rate", "1.5");
		PageBean page = (PageBean) bean;
		assertEquals(3, page.getInt("page"));
		assertEquals(1.5, page.getDouble("rate"), 0);
		assertEquals("", bean.get("none"));
		assertEquals(0, page.getInt("none"));
		assertEquals(2, page.getAllKeys().size());
	}

	/** A null or non-string value is listed with the others. */
	@Test
	public void listsNullAndNumberValues() {
		PageBean page = new PageBean();
		page.set("memo", null);
		page.set("count", Integer.valueOf(5));
		assertEquals(2, page.getAllKeys().size());
		assertTrue(page.getAllElements().containsAll(java.util.Arrays.asList("", 5)));
	}
}
