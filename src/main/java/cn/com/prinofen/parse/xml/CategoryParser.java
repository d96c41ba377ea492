/*
 * Reads category XML with XPath and fills a list of Category objects, one for each category
 * element directly under group-category. Each top-level category also collects its nested category
 * elements as KeyValuePair items. The results stay in fields: call parse, then getCategories and
 * getVersion, and a later parse replaces the list.
 */
package cn.com.prinofen.parse.xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 分类实体解析
 * <p>
 * Class: CategoryParser
 * </p>
 * 
 */
public class CategoryParser
{
    /**
     * 版本
     */
    private String version;
    /**
     * 分类集合
     */
    private ArrayList<Category> categories;
    /**
     * 子类集合
     */
    private ArrayList<KeyValuePair> subCategories;
    
    /**
     * 获取分类集合
     * 
     * @return ArrayList<Category> 分类集合
     */
    public ArrayList<Category> getCategories()
    {
        // Null until parse has been called with non-null data, and possibly partly filled if
        // parsing failed partway.
        return this.categories;
    }
    
    /**
     * 获取版本
     * 
     * @return String 版本
     */
    public String getVersion()
    {
        // Gives "" while no version has been read, so parse can compare it with equals.
        if (this.version != null)
            return this.version;
        else
            return "";
    }
    
    /**
     * 设置版本
     * 
     * @param version
     *            版本
     */
    public void setVersion(String version)
    {
        this.version = version;
    }
    
    /**
     * 分类实体xml解析
     * 
     * @param data
     *            解析的数据
     * @return void
     */
    public void parse(byte[] data)
    {
        // With null data nothing happens, and any earlier categories and version are kept.
        if (data != null)
        {
            // <?xml version="1.0" encoding="UTF-8"?><results><group-category
            // version="1"><category id="0" value="全部"><category id="43"
            // value="组合应用" /><category id="42" value="语音交友" /></category>
            // <category id="5" value="娱乐">
            // <category id="2" value="生活娱乐" /><category id="44" value="热门" />
            // </category>
            // <category id="4" value="交友"><category id="1" value="同城公祖" />
            // </category></group-category></results>
            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();
            try
            {
                // The whole byte array is wrapped, and the XPath evaluation below does the XML
                // parsing.
                InputSource inputSource = new InputSource(new ByteArrayInputStream(data, 0,
                        data.length));
                // The list is replaced before parsing, so after an exception it holds only the
                // categories added so far.
                this.categories = new ArrayList<Category>();
                // 获取XML中的category的list
                NodeList categoryList = (NodeList) xpath.evaluate(
                        "/results/group-category/category", inputSource, XPathConstants.NODESET);
                if (categoryList != null && categoryList.getLength() > 0)
                {
                    // 解析数据到分类集合
                    for (int j = 0; j < categoryList.getLength(); j++)
                    {
                        // Only direct children of group-category are visited here, because of the
                        // absolute path above.
                        Element categoryElement = (Element) categoryList.item(j);
                        // getElementsByTagName returns every descendant category at any depth, so
                        // grandchildren are flattened into the same sub-item list.
                        NodeList subCategoryList = categoryElement
                                .getElementsByTagName("category");
                        String id = categoryElement.getAttribute("id");
                        String value = categoryElement.getAttribute("value");
                        Category category = new Category();
                        category.setId(id);
                        category.setValue(value);
                        // The version is read from the parent group-category of the first category
                        // of each parse and reused for the others. A missing attribute gives "", so
                        // it is read again for each category.
                        if (j == 0 || getVersion().equals("") || getVersion() == null)
                        {
                            // The parent node is the enclosing group-category element, and a
                            // missing version attribute gives "".
                            String version = ((Element) categoryElement.getParentNode())
                                    .getAttribute("version");
                            setVersion(version);
                            category.setVersion(version);
                        }
                        else
                        {
                            category.setVersion(getVersion());
                        }
                        if (subCategoryList != null && subCategoryList.getLength() > 0)
                        {
                            // A fresh list is made for each category that has descendants, so
                            // categories never share one list.
                            subCategories = new ArrayList<KeyValuePair>();
                            for (int i = 0; i < subCategoryList.getLength(); i++)
                            {
                                Element subCategory = (Element) subCategoryList.item(i);
                                String subId = subCategory.getAttribute("id");
                                String subValue = subCategory
                                        .getAttribute("value");
                                // A descendant with the same id as its parent is skipped: for
                                // parent id 0 with children 43 and 42, the items are 43 and 42.
                                if (!subId.equals(category.getId()))
                                {
                                    KeyValuePair subPair = new KeyValuePair();
                                    subPair.setKey(subId);
                                    subPair.setValue(subValue);
                                    subCategories.add(subPair);
                                }
                            }
                        }
                        if (subCategories != null)
                        {
                            category.setSubItems(subCategories);
                            // The field is cleared after handing the list over. A following
                            // category with no descendants therefore keeps null sub-items instead
                            // of this one's list.
                            subCategories = null;
                        }
                        categories.add(category);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
