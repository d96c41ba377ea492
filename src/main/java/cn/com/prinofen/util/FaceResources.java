/*
 * Holds three fixed string tables of emoticon data: display names, codes and asset paths under
 * new_expression/, with 76 entries in each table. Each getter builds its array on first use and
 * keeps it in a public static field. Each getter checks only its own field, so the tables are
 * built independently and in any order. The fields are public and not final, so other code can
 * replace a table; a getter returns any non-empty array the field holds and rebuilds its default
 * only when the field is null or has length zero.
 */
package cn.com.prinofen.util;

/**
 * 表情资源
 * @category 表情
 */
public class FaceResources {
	/** 表情名称 **/
	public static String[] faceNames = null;
	/** 表情code */
	public static String[] faceHashes = null;
	/** 表情资源 */
	public static String[] faceFrames = null;

	/**
	 * Returns the 76 display names, each made of "/" and a Chinese word or a short Latin word such
	 * as "OK" or "Hold"; because of the "/", EmotionLoader.containsEmotion returns false for every
	 * one of them.
	 */
	public static String[] getFaceNames() {
		// Null and an empty array both count as not yet built; e.g. if other code sets faceNames
		// to new String[0], the next call restores the 76 default names.
		if (faceNames == null || faceNames.length == 0) {
			// The table is filled in a local variable before it is stored, so the field goes
			// straight from its old value to the complete array.
			String[] s = new String[] { 
					"/微笑", "/大笑", "/眨眼", "/桃心", "/害羞",
					"/惊讶", "/疑问", "/天真", "/鬼脸", "/悲伤", "/白眼", 
					"/坏笑", "/流泪", "/尴尬", "/鄙视", "/给力", "/挖鼻孔", 
					"/晕", "/切", "/睡觉", "/鼓掌", "/嘘", "/痛恨", "/忐忑",
					"/失望", "/困惑", "/担心", "/纠结", "/思考", "/窃喜",
					"/得意", "/呆子", "/闭嘴", "/汗", "/吐", "/惊恐", "/亲亲", 
					"/胜利", "/痛扁", "/吃饭", "/喷血", "/再见", "/生病", 
					"/拥抱", "/无聊", "/灵感", "/示爱", "/赞同", "/赞", 
					"/愤怒", "/抓狂", "/爱心", "/心碎", "/玫瑰", "/凋谢", 
					"/猪头", "/菜刀", "/OK", "/强", "/弱", "/便便","/咖啡", 
					"/礼物", "/蛋糕", "/钱", "/天使", "/恶魔", "/拍砖", 
					"/囧", "/Hold", "/足球", "/看电视", "/棒棒糖", "/萌猫", 
					"/顶", "/骷髅" };
			// There is no locking; two threads on first use may each build an array, and the last
			// write stays, with both arrays holding the same strings.
			faceNames = s;
		}
		// Callers receive the stored array itself, so writing to one of its elements changes it
		// for every later caller.
		return faceNames;
	}

	/**
	 * Returns the 76 code strings on the same lazy rule as getFaceNames; this class keeps no
	 * mapping between the tables beyond their equal lengths.
	 */
	public static String[] getFaceHashes() {
		if (faceHashes == null || faceHashes.length == 0) {
			// The codes are literal strings only; nothing here computes or checks them.
			String[] s = new String[] {
					"6EB4F02FA042B4C46D16AE64DFD4A4F4", "B0F1BC9F790792B79231E6F20523FF37",
					"D6305C62C149B8295BBA54E4695C9E1E", "66868D75F2F49282729B4AB5EEAC4724", 
					"2BE2797778549403A43D782635532E03", "F80EE425C4817663FE3CAF5DA3316645", 
					"0734845E6BD0760EA258109B28E11FF0", "346EB6BC9BC9D6435414704BE2971D25", 
					"324519D40558F11FD84E156FCC872AAA", "54461531D7F27586684C730A01B4E9FC", 
					"C4CD701183C2292161041633314CDEC8", "8EDD9D587A766476B0CE64BC85850005",
					"24961959463FCF6FE986AD3FA6EE64D6", "7D69DE5F23B12D759BEEFF429EDA33E4", 
					"48316730CE76F87AEFCABA2ED2BE76B5", "62F98BCAE37E392D25C5B0C8E02D25D4", 
					"B95A8223230121BA8A9E4D228FF90E82", "A317CC27F689EFBB5B4662746CCC8B7A", 
					"417BCFB15D3885351F9C1924F717E0AF", "53B98B7F762D75CE6FBE7572BCB3233C", 
					"D0BB1228F9EF675C72A123BCB296FDBA", "27B7533ADC66B0B1D6092866104C22EF", 
					"4BA4059D8D34CBA2CF0072B688B8D38D", "825A177252F7E13B95BD53AA34DB35F2", 
					"940386687A7C99949A5C65A05661E91E", "A1BD670BFF003C01FDF343440641B226", 
					"C0A1976BEDC19BAE336D13F9B67E9FF9", "9A43359CE8CFB06EA416740FC6678D89", 
					"E07E869DA3F210F0F2B89179ADE230FE", "D4FC82D630B7B0BDEE1D3F59DDBBFDE2",
					"2267AB5A5E2BE0A80C8C15223F049C69", "6E351339FD769D923B13600E537F21D4", 
					"BDF36EE1D1741E619F6A580741FE6517", "D672DE00BE80F7A68A6427C90F442017", 
					"A1E6079BD8A6D350C5CC5DAFA9B7A0EA", "F5BEA5B82ECD481780BEA0BB1C268362", 
					"D38A6F3A3E6A340F8168490F6DACDCD6", "97548776CA035306B6894F9736F0C0BB", 
					"5F5B6A825A30C5E483F5BF4BFC4D81E7", "FE3999E7707212C325875395B8C88088", 
					"0E78048FECBC350E457093B75F8DC897", "4611EF384D63A0E996ECB372773DF05A", 
					"9BFE77ADA27CF9EEBA4A324E877F66A5", "8161FAF17EB3E65D788B077EAF4CDB3E", 
					"24F5085B0E6741F22E7853750B2673C8", "CFD815339BFA87665715B1595760A510", 
					"B219E79E1DEFF2EF0FAABC86EE2FCA83", "76E6E97860EAA102BD5FCBA1DFD3EFE5", 
					"C3CE05519D56B14B941C6068C8C8226F", "36272005F6B496588308B0125C91785E", 
					"42CE1E7C08CF0C06308B0ED5DCFB0556", "B45703DF91A40513CFBEB8E73ACA3FA6", 
					"5FCA74881FC473CEFC318E6C07D9D5C7", "52F18E1989F9BA1CC647051E7B8317DF", 
					"3A714DD6FE774098DB168107B612A9A3", "3724D880A658C9FFEC090518118CB20F", 
					"640DEFA21CD005568B404934490BE307", "34FF00E926282E7C61F8360E1AC78BE0", 
					"58EB4C0583734B6789C36240EBF8CD7C", "BFB2D8E19C0ABA7153A7A9835738DF7A", 
					"B481AD3090D02C8869FE6C25A9BCBF0D", "FB5CB1B9FF581B5D89DE55BEC92B8F25", 
					"2D82592B1F636ED8D5BA1DE711CB9BA0", "44920B7FEDB8A3D956E063DE66CE1E86", 
					"FF7E807F1E701133E470F630C81DF009", "8CE6C6C0EEC8AA6540EE1BDCB8497F19", 
					"3169C6289EFB56A5064532CCE78DB820", "D34C16E358276BD2F7617A9EF0BA5182", 
					"340FCC695F6EA2B835C001EED739BBB6", "50C21263D186AB6B9E269DF444067344", 
					"71B977E10BBBCDC00359AE92ABA0223F", "0B3D6E7B307039D7FF3DE3B151362189", 
					"6D629FB69C432C85C0706C8E40EEC4C8", "E122D3A84FBE9FD078CD9F4A112A8CCE", 
					"3E5832776E4FD74BB5BBFD17478ACBA6", "9F6EA1D9588C6C950E96B4C4F64AB36C" 	
					};
			faceHashes = s;
		}
		// Returns the shared array, so changes to its elements are seen by all callers.
		return faceHashes;
	}

	/**
	 * Returns 76 relative asset paths of the form new_expression/new_expression_frame_NNN.png;
	 * this class does not open them.
	 */
	public static String[] getFaceFrames() {
		if (faceFrames == null || faceFrames.length == 0) {
			// File numbers do not follow position one-for-one: indices 0 to 39 hold frames 001 to
			// 040, indices 40 to 47 hold frames 042 to 049, index 48 holds frame 041, and indices
			// 49 to 75 hold frames 050 to 076. Index + 1 gives the file number only below index 40
			// and from index 49 on.
			String[] s = new String[] { 
					"new_expression/new_expression_frame_001.png",
					"new_expression/new_expression_frame_002.png",
					"new_expression/new_expression_frame_003.png",
					"new_expression/new_expression_frame_004.png",
					"new_expression/new_expression_frame_005.png",
					"new_expression/new_expression_frame_006.png",
					"new_expression/new_expression_frame_007.png",
					"new_expression/new_expression_frame_008.png",
					"new_expression/new_expression_frame_009.png",
					"new_expression/new_expression_frame_010.png", 
					"new_expression/new_expression_frame_011.png",
					"new_expression/new_expression_frame_012.png",
					"new_expression/new_expression_frame_013.png",
					"new_expression/new_expression_frame_014.png",
					"new_expression/new_expression_frame_015.png",
					"new_expression/new_expression_frame_016.png",
					"new_expression/new_expression_frame_017.png",
					"new_expression/new_expression_frame_018.png",
					"new_expression/new_expression_frame_019.png",
					"new_expression/new_expression_frame_020.png", 
					"new_expression/new_expression_frame_021.png",
					"new_expression/new_expression_frame_022.png",
					"new_expression/new_expression_frame_023.png",
					"new_expression/new_expression_frame_024.png",
					"new_expression/new_expression_frame_025.png",
					"new_expression/new_expression_frame_026.png",
					"new_expression/new_expression_frame_027.png",
					"new_expression/new_expression_frame_028.png",
					"new_expression/new_expression_frame_029.png",
					"new_expression/new_expression_frame_030.png", 
					"new_expression/new_expression_frame_031.png",
					"new_expression/new_expression_frame_032.png",
					"new_expression/new_expression_frame_033.png",
					"new_expression/new_expression_frame_034.png",
					"new_expression/new_expression_frame_035.png",
					"new_expression/new_expression_frame_036.png",
					"new_expression/new_expression_frame_037.png",
					"new_expression/new_expression_frame_038.png",
					"new_expression/new_expression_frame_039.png",
					"new_expression/new_expression_frame_040.png", 
					"new_expression/new_expression_frame_042.png",
					"new_expression/new_expression_frame_043.png",
					"new_expression/new_expression_frame_044.png",
					"new_expression/new_expression_frame_045.png",
					"new_expression/new_expression_frame_046.png",
					"new_expression/new_expression_frame_047.png",
					"new_expression/new_expression_frame_048.png",
					"new_expression/new_expression_frame_049.png",
					"new_expression/new_expression_frame_041.png",
					"new_expression/new_expression_frame_050.png", 
					"new_expression/new_expression_frame_051.png",
					"new_expression/new_expression_frame_052.png",
					"new_expression/new_expression_frame_053.png",
					"new_expression/new_expression_frame_054.png",
					"new_expression/new_expression_frame_055.png",
					"new_expression/new_expression_frame_056.png",
					"new_expression/new_expression_frame_057.png",
					"new_expression/new_expression_frame_058.png",
					"new_expression/new_expression_frame_059.png",
					"new_expression/new_expression_frame_060.png", 
					"new_expression/new_expression_frame_061.png",
					"new_expression/new_expression_frame_062.png",
					"new_expression/new_expression_frame_063.png",
					"new_expression/new_expression_frame_064.png",
					"new_expression/new_expression_frame_065.png",
					"new_expression/new_expression_frame_066.png",
					"new_expression/new_expression_frame_067.png",
					"new_expression/new_expression_frame_068.png",
					"new_expression/new_expression_frame_069.png",
					"new_expression/new_expression_frame_070.png", 
					"new_expression/new_expression_frame_071.png",
					"new_expression/new_expression_frame_072.png",
					"new_expression/new_expression_frame_073.png",
					"new_expression/new_expression_frame_074.png",
					"new_expression/new_expression_frame_075.png",
					"new_expression/new_expression_frame_076.png"
					};
			faceFrames = s;
		}
		// The same array is returned on every call while the field stays non-empty.
		return faceFrames;
	}
}
