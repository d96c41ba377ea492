/*
 * Keeps an index XML of installed emoticon packages in the user directory and reads each package's
 * own XML under the shop directory. It mirrors both in two in-memory maps keyed by package id. The
 * constructor makes sure the index file exists, then loads every Group from it and that package's
 * emoticons into memory. addEmPkg and removeLocalEmPkgs change both the maps and the index file.
 * The swap methods and EmPkgIsInstalled touch only the files, and getLocalEmPathById searches only
 * the maps.
 */
package cn.com.prinofen.expression.shop;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 本地表情包信息 EmPkgsInfo.java
 */
public class EmPkgsInfo {

    /**
     * Name of the index file; it is appended to mEmShopUserPath to form the index path.
     */
    private final String mEmPkgXml = "empkg.xml";
    private final String mEmShopPath;
    private final String mEmShopUserPath;
    private final XmlHelper mXmlHelper;        
    /**
     * Package id to a copy of its info. addMemEmPkg fills it and removeLocalEmPkgs drops entries.
     */
    private final Map<String, EmPackagef> mPackage = new HashMap<String, EmPackagef>();
    /**
     * Package id to the emoticons read from that package's XML when it was added; later swaps on
     * disk do not refresh these lists.
     */
    private final Map<String, List<Em>> mEms = new HashMap<String, List<Em>>();

    /**
     * 表情包信息构造方法。
     * @param pathShop 表情包上层目录
     * @param pathUserShop 表情包商城Xml文件所在目录
     */
    public EmPkgsInfo(String pathShop, String pathUserShop) throws ParserConfigurationException {
        mEmShopPath = pathShop;
        mEmShopUserPath = pathUserShop;
        mXmlHelper = new XmlHelper();
        // The user directory is joined straight to the file name with no separator here, so
        // pathUserShop is expected to end in one.
        String emShopPackFile = mEmShopUserPath + mEmPkgXml;
        File file = new File(emShopPackFile);

        // 无此文件，新建一个。此文件什么信息也没有。
        if (!file.exists()) {
            // A new index holds only an empty EmPack root, so the loading loop below finds no
            // Group and both maps stay empty.
            Document doc = mXmlHelper.newDoc();
            mXmlHelper.appendNewNode(doc, "EmPack");
            mXmlHelper.writeDoc(doc, emShopPackFile);
        }

        // Each Group read from the index is passed to addMemEmPkg, which also reads that package's
        // emoticon list from its own XML.
        List<EmPackagef> emPackages = new ArrayList<EmPackagef>();
        this.getLocalEmPkgs(emPackages);
        for (int i = 0; i < emPackages.size(); ++i) {
            this.addMemEmPkg(emPackages.get(i));
        }
    }
    
    
    /**
     * 判断该表情包是否已经安装。
     * @param packId 表情包id
     * @return 是否已经安装
     */
    synchronized public boolean EmPkgIsInstalled(String packId){
        String emShopPackFile = mEmShopUserPath + mEmPkgXml;
        Document doc = mXmlHelper.readDoc(emShopPackFile);
        // Matches a Group under the root whose Name equals packId. The file is read on every call,
        // so the answer reflects disk, not the maps.
        String xpath = "/EmPack/Group[@Name=\"" + packId + "\"]";
        return mXmlHelper.getDocNode(doc, xpath) != null;
    }
    

    /**
     * Stores a new EmPackagef built from the given fields, not the caller's object. put replaces
     * any earlier entry with the same id in both maps.
     */
    private void addMemEmPkg(EmPackagef info) {
        EmPackagef emPkg = new EmPackagef(info.mId, info.mName, info.mType,
                info.mIconColor, info.mIconGray, info.mVip, info.mExpired,
                info.mCopyright);
        mPackage.put(info.mId, emPkg);
        List<Em> list = getLocalEms(info.mId);
        mEms.put(info.mId, list);
    }

    /**
     * 添加表情包。
     * @param info 表情包
     */
    synchronized public void addEmPkg(EmPackagef info) {
        // The maps are updated before the index file is read and written.
        this.addMemEmPkg(info);
        String emShopPackFile = mEmShopUserPath + "/" + mEmPkgXml;
        Document doc = mXmlHelper.readDoc(emShopPackFile);
        Element pack = doc.getDocumentElement();
        Element group = doc.createElement("Group");

        group.setAttribute("Name", info.mId);
        group.setAttribute("ShortCut", info.mName);

        // Icon attributes are fixed names; getLocalEmPkgs rebuilds both icon paths from the
        // package id and never reads these attributes.
        group.setAttribute("iconGray", "gray.png");
        group.setAttribute("iconColor", "color.png");

        group.setAttribute("vip", info.mVip);
        group.setAttribute("expired", info.mExpired);
        group.setAttribute("copyright", info.mCopyright);
        group.setAttribute("type", info.mType);

        // The Group is appended last, so the new package takes the highest index used by
        // swapEmPacks. Adding an id twice appends a second Group.
        pack.appendChild(group);
        mXmlHelper.writeDoc(doc, emShopPackFile);
    }

    /**
     * 获取本地所有表情包信息。
     * @param packs 保存所有本地表情包信息
     * @return 本地表情包数量
     */
    synchronized public int getLocalEmPkgs(List<EmPackagef> packs) {
        // The list is cleared first, so it ends up holding only what the index file lists. With a
        // null node list the result is 0 and the list is empty.
        packs.clear();
        String emShopPackFile = mEmShopUserPath + "/" + mEmPkgXml;
        NodeList nodeList = mXmlHelper.getXmlNodeList(emShopPackFile,
                "/EmPack/Group");
        if (nodeList != null) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element ele = (Element) nodeList.item(i);
                String packId = ele.getAttribute("Name");
                String packName = ele.getAttribute("ShortCut");
                String packType = ele.getAttribute("type");
                if (TextUtils.isEmpty(packType)) {
                    packType = "0"; // 没有类型时默认为0型
                }
                // With mEmShopPath "/sd/shop/" and packId "p1" this gives "/sd/shop/p1/color.png".
                String iconColor = mEmShopPath + packId + "/color.png";
                String iconGray = mEmShopPath + packId + "/gray.png";
                String vip = ele.getAttribute("vip");
                String expired = ele.getAttribute("expired");
                String copyright = ele.getAttribute("copyright");
                EmPackagef pkg = new EmPackagef(packId, packName, packType,
                        iconColor, iconGray, vip, expired, copyright);
                packs.add(pkg);
            }
            return packs.size();
        }
        return 0;
    }

    /**
     * 获取某个本地表情包信息
     * @param packId 相应表情包的ID
     * @return 本地表情包信息
     */
    public EmPackagef getPkgInfo(String packId) {
        // Reads <shop>/<id>/<id>.xml without synchronization and uses only its first Group;
        // returns null when the file yields no Group.
        String localPkgXmlFile = mEmShopPath + packId + "/" + packId + ".xml";
        NodeList nodeList = mXmlHelper.getXmlNodeList(localPkgXmlFile,
                "/EmPack/Group");
        
        if (nodeList == null || nodeList.getLength() == 0) {
            return null;
        }
        Element ele = (Element) nodeList.item(0);
        String pkgId = ele.getAttribute("Name");
        String shortCut = ele.getAttribute("ShortCut");
        String packType = ele.getAttribute("type");
        if (TextUtils.isEmpty(packType)) {
            packType = "0"; // 没有类型时默认为0型
        }
        String iconGray = mEmShopPath + pkgId + "/gray.png";
        String iconColor = mEmShopPath + pkgId + "/color.png";
        String vip = ele.getAttribute("vip");
        String expired = ele.getAttribute("expired");
        String copyRight = ele.getAttribute("copyright");
        return new EmPackagef(pkgId, shortCut, packType, iconColor, iconGray, vip, expired, copyRight);
    }

    /**
     * 获取本地表情包中表情。
     * @param packId 表情包ID
     * @return 表情
     */
    synchronized public List<Em> getLocalEms(String packId) {
        // For packId "p1" this is <shop>/p1/p1.xml; an empty list comes back when no Em nodes are
        // found.
        List<Em> ems = new ArrayList<Em>();
        String emShopPackFile = mEmShopPath + packId + "/" + packId + ".xml";
        NodeList nodeList = mXmlHelper.getXmlNodeList(emShopPackFile,
                "/EmPack/Group/Em");
        if (nodeList != null) {

            for (int i = 0; i < nodeList.getLength(); i++) {
                Element ele = (Element) nodeList.item(i);

                String emId = ele.getAttribute("Name");
                String emGrp = ele.getAttribute("GroupName");
                String emFileName = ele.getAttribute("FileName");
                String emDesc = ele.getAttribute("ShortCut");
                // The directory comes from each Em's GroupName attribute, not from packId, giving
                // <shop>/<GroupName>/<FileName>.thumb.
                String emThumb = mEmShopPath + emGrp + "/"
                        + ele.getAttribute("FileName") + ".thumb";
                String emFile = mEmShopPath + emGrp + "/"
                        + ele.getAttribute("FileName");
                String emType = ele.getAttribute("type");
                // Type "1" or no type maps to .fae, "0" to .fse and "3" to .aem. Any other value
                // leaves the path without an extension.
                if (TextUtils.isEmpty(emType) || emType.equals("1")) {
                    emFile += ".fae";
                } else if (emType.equals("0")) {
                    emFile += ".fse";
                } else if (emType.equals("3")) {
                    emFile += ".aem";
                }
                ems.add(new Em(emFileName, emId, emType, emDesc, emThumb, emFile));
            }
        }
        return ems;
    }

    /**
     * 获取本地表情路径
     * @param emId 相应表情ID
     * @return 表情路径
     */
    public String getLocalEmPathById(String emId) {
        // Linear scan of every cached package. The first Em whose mName matches wins, and across
        // packages that order follows HashMap iteration. Returns null when nothing matches.
        for (Map.Entry<String, List<Em>> entry : mEms.entrySet()) {
            String pkgId = entry.getKey();
            List<Em> list = entry.getValue();
            for (Em item : list) {
                if (item.mName.equals(emId)) {
                    return item.mImage;
                }
            }
        }
        return null;
    }

    /**
     * 移除本地表情包。
     * @param packId 相应表情包ID
     * @return 是否移除成功
     */
    synchronized public boolean removeLocalEmPkgs(String packId) {

        // Memory entries go first. The result reports only whether the index file was written.
        mPackage.remove(packId);
        mEms.remove(packId);

        String emShopPackFile = mEmShopUserPath + mEmPkgXml;
        Document doc = mXmlHelper.readDoc(emShopPackFile);
        String groupNodeXpath = "/EmPack/Group[@Name=\"" + packId + "\"]";
        mXmlHelper.removeNode(doc, groupNodeXpath);
        return mXmlHelper.writeDoc(doc, emShopPackFile);
    }

    /**
     * 调换表情包位置 
     * @param fromIndex 表情包当前位置
     * @param toIndex 目标位置
     * @return 是否调换成功
     */
    synchronized public boolean swapEmPacks(int fromIndex, int toIndex) {
        // Indices count Group nodes in index-file order; the in-memory maps are not touched.
        String emShopPackFile = mEmShopUserPath + mEmPkgXml;
        return mXmlHelper.swapDocNode(emShopPackFile, "/EmPack/Group",
                fromIndex, toIndex);
    }

    /**
     * 调换表情位置 
     * @param packId 表情所在表情包ID
     * @param fromIndex 表情当前位置
     * @param toIndex 目标位置
     * @return 是否调换成功
     */
    synchronized public boolean swapEm(String packId, int fromIndex, int toIndex) {
        // Indices count Em nodes in the package XML; the cached list in mEms keeps its old order.
        String emShopPackFile = mEmShopPath + packId + "/" + packId
                + ".xml";
        return mXmlHelper.swapDocNode(emShopPackFile, "/EmPack/Group/Em",
                fromIndex, toIndex);
    }
}
