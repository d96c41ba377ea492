/*
 * Wraps one DocumentBuilder and one XPathFactory to parse XML files into DOM documents, find nodes
 * by XPath, edit them, and write documents back to files. Reads, lookups and writes report failure
 * as null or false instead of throwing. swapDocNode chains these steps: it reads a file, swaps two
 * siblings and writes the result to the same path. Every read reuses the one builder made in the
 * constructor, and DocumentBuilder is not thread-safe, so an instance should stay on one thread.
 */
package cn.com.prinofen.expression.shop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlHelper {
    private final DocumentBuilderFactory mDocBuilderFactory;
    private final DocumentBuilder mDocBuilder;
    private final XPathFactory mXPathFactory;

    public XmlHelper() throws ParserConfigurationException {
        mDocBuilderFactory = DocumentBuilderFactory.newInstance();
        // 不解析外部实体
        mDocBuilderFactory.setExpandEntityReferences(false);
        // setFeature throws ParserConfigurationException for a feature the parser does not
        // support. It is ignored, so construction still succeeds with whichever settings took
        // effect.
        try {
            mDocBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            mDocBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
        }
        mDocBuilder = mDocBuilderFactory.newDocumentBuilder();
        mXPathFactory = XPathFactory.newInstance();
    }

    /**
     * new file doc
     * @return
     */
    public Document newDoc() {
        return mDocBuilder.newDocument();
    }

    /**
     * 删除指定xpath的doc节点
     *
     * @param doc
     * @param xpath
     */
    public void removeNode(Document doc, String xpath) {
        // Removes only the first node the expression selects; no match or an invalid expression
        // does nothing.
        XPath path = mXPathFactory.newXPath();
        Node removeNode = null;

        try {
            removeNode = (Node) path.evaluate(xpath, doc, XPathConstants.NODE);
        } catch (XPathExpressionException e) {
        }

        if (removeNode != null) {
            removeNode.getParentNode().removeChild(removeNode);
        }
    }

    /**
     * append new node doc
     * @param doc
     * @param tag
     */
    public void appendNewNode(Document doc, String tag) {
        // A Document accepts only one element child, so this works only while the document has no
        // root element; a second append throws DOMException.
        doc.appendChild(doc.createElement(tag));
    }

    /**
     * 获取指定xpath的doc节点
     *
     * @param doc
     * @param xpath
     * @return
     */
    public Node getDocNode(Document doc, String xpath) {
        // Returns the first node the expression selects, or null when nothing matches or the
        // expression is invalid.
        XPath path = mXPathFactory.newXPath();
        Node node = null;

        try {
            node = (Node) path.evaluate(xpath, doc, XPathConstants.NODE);
        } catch (XPathExpressionException e) {
        }

        return node;
    }

    /**
     * 读取doc文件
     *
     * @param xmlFilePath
     * @return
     */
    public Document readDoc(String xmlFilePath) {
        Document doc = null;
        try {
            // Any parse or I/O failure gives null, which callers must check before using the
            // document.
            doc = mDocBuilder.parse(new File(xmlFilePath));
        } catch (SAXException e) {
        } catch (IOException e) {
        }

        return doc;
    }

    /**
     * 将doc文件写入文件
     *
     * @param doc
     * @param xmlFilePath
     * @return
     */
    public boolean writeDoc(Document doc, String xmlFilePath) {
        boolean isWriteSuccess = false;

        Transformer trans;
        try {
            // A fresh identity Transformer is made for each write. If the factory or configuration
            // fails, false is returned before the file is opened.
            trans = TransformerFactory.newInstance().newTransformer();
        } catch (TransformerConfigurationException e) {
            return isWriteSuccess;
        } catch (TransformerFactoryConfigurationError e) {
            return isWriteSuccess;
        }

        trans.setOutputProperty(OutputKeys.METHOD, "xml");

        OutputStream out = null;
        try {
            // Opening the stream truncates the target, so a transform that fails after this point
            // can leave the file empty or partly written.
            out = new FileOutputStream(xmlFilePath);
            trans.transform(new DOMSource(doc), new StreamResult(out));
            out.flush();
            isWriteSuccess = true;
        } catch (FileNotFoundException e) {
            isWriteSuccess = false;
        } catch (TransformerException e) {
            isWriteSuccess = false;
        } catch (IOException e) {
            isWriteSuccess = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return isWriteSuccess;
    }

    /**
     * 获取指定xml指定xpath的子节点
     *
     * @param xmlFilePath
     * @param xpath
     * @return
     */
    public NodeList getXmlNodeList(String xmlFilePath, String xpath) {
        // Parses the file on every call. Returns null if the file cannot be parsed or the
        // expression is invalid, and an empty list when nothing matches.
        Document doc = readDoc(xmlFilePath);
        if (doc == null)
            return null;

        XPath path = mXPathFactory.newXPath();
        NodeList list = null;
        try {
            list = (NodeList) path.evaluate(xpath, doc, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
        }

        return list;
    }

    /**
     * 交换xml doc指定xpath唯一路径下的相同的子节点
     *
     * @param xmlFilePath
     * @param xpath
     * @param index1
     * @param index2
     * @return
     */
    public boolean swapDocNode(String xmlFilePath, String xpath, int index1, int index2) {
        // The indexes are zero-based and become XPath's one-based positions: with /list/item,
        // indexes 0 and 2 swap /list/item[1] and /list/item[3]. A missing node, or two indexes
        // that select the same node, return true without rewriting the file.
        Document srcDoc = readDoc(xmlFilePath);
        if (srcDoc == null)
            return false;
        XPath path = mXPathFactory.newXPath();
        Node srcNode;
        Node destNode;
        boolean isSwapSuccess = false;

        try {
            srcNode = (Node) path.evaluate(xpath + "[" + (index1 + 1) + "]", srcDoc, XPathConstants.NODE);
            destNode = (Node) path.evaluate(xpath + "[" + (index2 + 1) + "]", srcDoc, XPathConstants.NODE);
            if (srcNode == null || destNode == null || srcNode == destNode) {
                return true;
            }
        } catch (XPathExpressionException e) {
            return isSwapSuccess;
        }

        // A placeholder element, named after the last step of the path ("item" in /list/item),
        // holds destNode's slot. destNode then takes srcNode's slot, and srcNode takes the
        // placeholder's. replaceChild needs each replaced child to be a child of superNode, so
        // both nodes must share srcNode's parent.
        String[] paths = xpath.split("\\/");
        Element tmpEle = srcDoc.createElement(paths[paths.length - 1]);
        Node superNode = srcNode.getParentNode();
        superNode.replaceChild(tmpEle, destNode);
        superNode.replaceChild(destNode, srcNode);
        superNode.replaceChild(srcNode, tmpEle);

        // The result is the result of writing the swapped document back to the same file.
        isSwapSuccess = writeDoc(srcDoc, xmlFilePath);
        return isSwapSuccess;
    }
}
