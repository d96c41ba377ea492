/*
 * Builds an XML config request describing the client, the user's identity and the version it holds
 * for each data section, and parses the XML reply into a Result. wrapper returns a RequestEntity
 * whose body is the XML bytes. parse walks the reply with a pull parser and collects several
 * things: the error code and description from results, the uid from config, a version and a map of
 * child values for each section tag, and update details from the client section. Result holds what
 * parse collected, and UpdateVersion holds the update details. parse returns null when the input
 * is null or parsing fails.
 */
package cn.com.prinofen.protocol.http;

import android.text.TextUtils;

import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.LogUtil;
import cn.com.prinofen.net.RequestEntity;
import cn.com.prinofen.trace.TimeTrace;
import cn.com.prinofen.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 描述：设置Get请求体和返回解析
 */
public class GetNavInfo {

	/**
	 * Matches five to ten digits only: "12345" matches and "1234" does not. It is checked before
	 * the mobile pattern, so a ten-digit number such as "1234567890" is sent as sid.
	 */
	public static final String REGEX_LOGIN_PRINOFEN_ID			= "^\\d{5,10}$";
	/**
	 * Needs at least eleven characters, one or more leading 1s followed by ten or more digits, so
	 * "13800000000" matches and never overlaps a sid of ten digits or fewer.
	 */
	public static final String REGEX_LOGIN_MOBILE_NUMBER		= "^[1]+\\d{10,}$";
	
	/**
	 * doGetNavInfo.fTag
	 */
	public final static String fTag							= "NavParser";
	
	/**
	 * get body.
	 * @return
	 */
	public static RequestEntity wrapper(String url, String identity, String version, String hashServer, String hashSn, String hashParam, String hashMlist, String hashBlackList) {
		
		StringBuffer builder = new StringBuffer();
		
		builder.append("<").append("config").append(">");
		builder.append("<").append("client")
				.append(" type=\"").append("AndroidPad")
				.append("\" version=\"").append(version)
				.append("\" platform=\"").append(ClientInfo.platform)
				.append("\" tag=\"").append(ClientInfo.tag)
				.append("\"/>");
	
		// The checks run in order: email, then sid, then mobile number. If none matches,
		// identityAttribute stays null and no user element is written.
		String identityAttribute = null;
		if (StringUtil.matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$", identity))
			identityAttribute = "email";
		else if (StringUtil.matches(REGEX_LOGIN_PRINOFEN_ID, identity))
			identityAttribute = "sid";
		else if (StringUtil.matches(REGEX_LOGIN_MOBILE_NUMBER, identity))
			identityAttribute = "mobile-no";
		if (identityAttribute != null){
			builder.append("<user ").append(identityAttribute).append("=\"").append(identity).append("\"/>");
		}		
		builder.append("<").append("servers").append(" ").append("version").append("=\"").append(hashServer).append("\"/>");		
		builder.append("<").append("service-no").append(" ").append("version").append("=\"").append(hashSn).append("\"/>");		
		builder.append("<").append("parameters").append(" ").append("version").append("=\"").append(hashParam).append("\"/>");		
		// Unlike the other sections, credential carries a fixed domains attribute instead of a
		// version.
		builder.append("<").append("credential")
				.append(" domains=\"").append("127.0.0.1").append("\"/>");		
		builder.append("<").append("mobile-no").append(" ").append("version").append("=\"").append(hashMlist).append("\"/>");		
		builder.append("<").append("ims").append(" ").append("version").append("=\"").append(hashBlackList).append("\"/>");		
		
		builder.append("</").append("config").append(">");
		
		// getBytes() with no argument encodes the XML with the platform's default charset.
		return new RequestEntity(url,RequestEntity.TYPE,builder.toString().getBytes());
	}
	
	/**
	 * 解析导航信息返回内容
	 * @param b
	 * @return
	 */
	public static Result parse(byte[] b) {
		// Null when b is null or when the response cannot be parsed completely.
		Result resultObj = null;					  
		if(null!= b){	
			// Result is created before parsing, so each exception path below must set it back to
			// null.
			resultObj = new Result();				             				
			Map<String,String> keyAndVlues = null;
			try {
				TimeTrace.begin("parser");
				//0.1>建立读取
			    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			    XmlPullParser parser = factory.newPullParser();			                
			    parser.setInput(new ByteArrayInputStream(b,0,b.length), "UTF-8");
                // 1.1>读取第一个标签
			    int nType = parser.getEventType();
			    boolean booleanUpdateNode = false;  
			    boolean booleanMobileNode = false;
                // 1.2>逐个检测标签内容
			    while(nType != XmlPullParser.END_DOCUMENT){
					switch (nType) {
						// 2>检测开始标签事件
						case XmlPullParser.START_DOCUMENT:
							// START_DOCUMENT is the first event, so both maps exist before any
							// START_TAG or END_TAG handler uses them.
							resultObj.nodeAndVersions = new HashMap<String, String>();
							resultObj.nodeAndValues = new HashMap<String, Map<String, String>>();
							break;
						case XmlPullParser.START_TAG:
							String nodeName = parser.getName();							
							if ("results".equals(nodeName)) {
								resultObj.results = new HashMap<String, String>();
								String errorCode = parser.getAttributeValue( null, "error-code");
								String desc     = parser.getAttributeValue( null, "desc");
								resultObj.results.put("error-code", errorCode);
								resultObj.results.put("desc", desc);
								LogUtil.d(fTag, "doGetNavInfo.desc = "+desc);
								
							}else if("config".equals(nodeName)){
								// userId stays -1 unless config carries a uid that
								// StringUtil.isNotEmpty accepts.
								String userId    = parser.getAttributeValue( null, "uid");
								if(StringUtil.isNotEmpty(userId)){
									resultObj.userId = Integer.parseInt(userId);
								}
								LogUtil.d(fTag, "doGetNavInfo.userId = "+resultObj.userId);
							}else if("servers".equals(nodeName) || "parameters".equals(nodeName) || 
									"service-no".equals(nodeName) ||"parameters".equals(nodeName) || "client".equals(nodeName)||
									"mobile-no".equals(nodeName)||"ims".equals(nodeName)){
								    // A section tag opens a new child map. For example, <servers
								    // version="3"><host>a</host></servers> yields servers->"3"
								    // here and servers->{host->"a"} in nodeAndValues once its end
								    // tag is reached.
								    resultObj.nodeAndVersions.put(nodeName, parser.getAttributeValue( null, "version"));									 
									LogUtil.d(fTag, "doGetNavInfo.versions.key = "+nodeName+", value = " + parser.getAttributeValue( null, "version"));
									keyAndVlues = new HashMap<String, String>();
									
									if("mobile-no".equals(nodeName)){
										booleanMobileNode = true;
									}
									if("client".equals(nodeName)){
										resultObj.updateVersion = new UpdateVersion();
										booleanUpdateNode = true;
									}
									
							}else if(keyAndVlues != null){
								  String key      = null;
								  String value    = null;
								  // Inside mobile-no, only item tags give entries, and they take
								  // their key and value from attributes rather than text.
								  if(booleanMobileNode && "item".equals(nodeName)){
										key      = parser.getAttributeValue( null, "key");
										value     = parser.getAttributeValue( null, "value");
								  }else if(booleanUpdateNode){
									  if("highest".equals(nodeName)){
										 resultObj.updateVersion.highest = parser.nextText();
									  }else if("compatible".equals(nodeName)){
										  resultObj.updateVersion.compatible = parser.nextText();
									  }else if("desc".equals(nodeName)){
										  resultObj.updateVersion.desc = parser.nextText();
									  }else if("install-uri".equals(nodeName)){
										  resultObj.updateVersion.installUri = parser.nextText();
									  }										  
								  }else{
									  // nextText() reads the element's text and moves the parser
									  // to its end tag, so that end tag never reaches the END_TAG
									  // case.
									  key      = parser.getName();	
									  value     = parser.nextText();
								  }
								 
								  keyAndVlues.put(key, value);
								  LogUtil.d(fTag, "doGetNavInfo.key = "+key+", value = " + value);
							}
							break;
						case XmlPullParser.END_TAG:
							nodeName = parser.getName();
							if ("servers".equals(nodeName) || "parameters".equals(nodeName) || 
									"service-no".equals(nodeName) ||"parameters".equals(nodeName) || "client".equals(nodeName)||
									"mobile-no".equals(nodeName)||"ims".equals(nodeName)){
								// The section's map is only published to nodeAndValues when its
								// end tag arrives. Setting keyAndVlues to null afterwards stops
								// later tags from being added to it.
								resultObj.nodeAndValues.put(parser.getName(), keyAndVlues);
								if("mobile-no".equals(nodeName)){
									booleanMobileNode = false;
								}
								if("client".equals(nodeName)){
									booleanUpdateNode = false;
								}
								keyAndVlues = null;
							}
							break;						
			        }
					// 3>读取下一个标签
					nType = parser.next();
				}	
				// Reached only when the whole document parses; an exception skips it.
				TimeTrace.end("parser");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				// A partly filled result is discarded, so callers see either a complete parse or
				// null.
				resultObj = null;
			}catch (IOException e) {
				e.printStackTrace();
				resultObj = null;
			}finally{
				// keyAndVlues is non-null here only for a section whose end tag was never reached,
				// so maps already published are left intact.
				if(null!=keyAndVlues){
					keyAndVlues.clear();
				}		

			}
		}
		return resultObj;
	}
	
	/**
	 * 结果集
	 *
	 */
	public static class Result{
		
		/**
		 * -1 means no uid was parsed.
		 */
		private int userId                			= -1;
		private Map<String,String> nodeAndVersions	= null;
		private Map<String,Map<String,String>> nodeAndValues = null;
		private Map<String,String> results = null;
		private UpdateVersion updateVersion     = null; // 新版本信息
		
		/**
		 * 解析结果
		 * @return
		 */
		public Map<String,String> getResults(){
			return results;
		}
		
		public void setResults(Map<String,String> results){
			this.results = results;
		}
		
		/**
		 * Returns the uid from the config tag, or -1 if none was parsed.
		 */
		public int getUsreId(){
			return userId;
		}

		
		/**
		 * 节点标签名称-版本值
		 * @return
		 */		
		public Map<String,String> getNodeAndVersions(){
			return nodeAndVersions;
		}
		public Map<String,Map<String,String>> getNodeAndValues(){
			return nodeAndValues;
		}
		
		/**
		 * 获取新版本信息
		 * @return
		 */
		public UpdateVersion getUpdateVersionInfo(){
		   // When the install URI or the description is empty, the update info is dropped for
		   // good, and this and later calls return null.
		   if(updateVersion != null && (TextUtils.isEmpty(updateVersion.installUri) || TextUtils.isEmpty(updateVersion.desc))){
			   updateVersion = null;
		   }
		   return updateVersion;
		}

		
		/**
		 * clear field values.
		 */
		public void clear(){
		    // Empties the two section maps and drops the update info. results and userId keep
		    // their values.
		    if(nodeAndVersions != null){
		    	nodeAndVersions.clear();
		    }
			if(nodeAndValues != null){
				nodeAndValues.clear();
			}
			updateVersion = null;
		}
	}

	/**
	 * 新版本信息
	 *
	 */
	public static class UpdateVersion{

		/**
		 * highest, compatible, desc and installUri hold the text of the client section's child
		 * tags of the same names, with install-uri going to installUri.
		 */
		public String highest;
		public String compatible;
		public String desc;
		public String installUri;
	}

}
