package cn.com.prinofen.ftlb.model;

/**
 * Base of the data elements, each identified by its id.
 */
public abstract class BaseDataElement {

	public abstract String getId();
}
