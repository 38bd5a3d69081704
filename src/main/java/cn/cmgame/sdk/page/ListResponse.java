/*
 * Holds paging data for a list response: total rows, page count and current page. getElementClass
 * registers one accessor per field, and each accessor reads and writes these package-private
 * fields directly rather than through the private getters and setters.
 */
package cn.cmgame.sdk.page;

import cn.cmgame.sdk.element.ElementClass;

public class ListResponse extends ResponseResult {
	/**
	 * Boxed so that null means unset; the private getters turn null into 0 rows, 1 page and page
	 * 1.
	 */
	Long totalRows;
	Integer pageCount;
	Integer currentPage;

	private Long getTotalRows() {
		return totalRows == null ? 0L : totalRows;
	}

	private void setPageCount(Integer value) {
		pageCount = value;
	}

	private void setTotalRows(Long value) {
		totalRows = value;
	}

	private Integer getPageCount() {
		return pageCount == null ? 1 : pageCount;
	}

	private void setCurrentPage(Integer value) {
		currentPage = value;
	}

	// Describes the "ListResponse" element and the accessors of its fields.
	public static ElementClass getElementClass() {
		ElementClass element = new ListResponseElementClass(ListResponse.class, "ListResponse");
		element.getFieldAccessors().put("totalRows", new TotalRowsAccessor());
		element.getFieldAccessors().put("pagecount", new PageCountAccessor());
		element.getFieldAccessors().put("currentPage", new CurrentPageAccessor());
		return element;
	}

	private Integer getCurrentPage() {
		return currentPage == null ? 1 : currentPage;
	}
}
