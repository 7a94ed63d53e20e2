/*
 * Turns one chat SDK message into a flat record of strings: sender and recipient ids, a direction
 * flag, a formatted timestamp, a type code and the content or media details for that type. Both
 * message constructors run the same classification. Image and voice messages are read from their
 * bodies. Text messages are split into plain, bracketed preset text, or brace-wrapped records of
 * |||-separated key:value segments whose type tag decides which keys are kept. The three-argument
 * constructor also takes the sender name and both avatars from two profiles. The one-argument
 * constructor uses a different date label and adds placeholder previews for media.
 */
package com.zenrovio.doctor.model;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.zenrovio.doctor.utils.DateUtil;
import com.zenrovio.doctor.utils.TimeUtil;

import java.io.Serializable;
import java.util.Date;

public class ChatLastModel implements Serializable {
		/**
		 * Both message-based constructors set this to the message id, so it always equals
		 * messageid for them.
		 */
		private String acskey;
		private String adddate;
		private String messageid;
		private String fromuser;
		private String tousername;
		private String headnamea;
		private String headnameb;
		/**
		 * Set to "1" for a received message and "0" for a sent one.
		 */
		private String messdirection;
		private String content;
		/**
		 * Type code: "1" plain text, "5" bracketed preset text, "4", "10", "20" and "100" for the
		 * brace-wrapped text records, "2" image, "3" voice; any other message type leaves it null.
		 */
		private String messagetype;
		/**
		 * The bpic fields start empty and are filled per type: file name and URL for media,
		 * byte-free length text for voice in bpicsize, and url and headimg segments for some text
		 * records.
		 */
		private String bpicname;
		private String bpicsite;
		private String bpicsize;
		private String bpicurl;
		/**
		 * In the three-argument constructor headimga is always the sender's image and headimgb the
		 * other party's; the one-argument constructor leaves both at the "/upfile//" default.
		 */
		private String headimga;
		private String headimgb;
		private String fromusername;
		private String patientid;
		private String remark;
		private String headsitea;
		private String headsiteb;
		
		
		public String getBpicsize() {
			return bpicsize;
		}
		public void setBpicsize(String bpicsize) {
			this.bpicsize = bpicsize;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getAcskey() {
			return acskey;
		}
		public void setAcskey(String acskey) {
			this.acskey = acskey;
		}
		public String getAdddate() {
			return adddate;
		}
		public void setAdddate(String adddate) {
			this.adddate = adddate;
		}
		public String getBpicname() {
			return bpicname;
		}
		public void setBpicname(String bpicname) {
			this.bpicname = bpicname;
		}
		public String getBpicsite() {
			return bpicsite;
		}
		public void setBpicsite(String bpicsite) {
			this.bpicsite = bpicsite;
		}
		public String getBpicurl() {
			return bpicurl;
		}
		public void setBpicurl(String bpicurl) {
			this.bpicurl = bpicurl;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getFromuser() {
			return fromuser;
		}
		public void setFromuser(String fromuser) {
			this.fromuser = fromuser;
		}
		public String getFromusername() {
			return fromusername;
		}
		public void setFromusername(String fromusername) {
			this.fromusername = fromusername;
		}
		public String getHeadimga() {
			return headimga;
		}
		public void setHeadimga(String headimga) {
			this.headimga = headimga;
		}
		public String getHeadimgb() {
			return headimgb;
		}
		public void setHeadimgb(String headimgb) {
			this.headimgb = headimgb;
		}
		public String getHeadnamea() {
			return headnamea;
		}
		public void setHeadnamea(String headnamea) {
			this.headnamea = headnamea;
		}
		public String getHeadnameb() {
			return headnameb;
		}
		public void setHeadnameb(String headnameb) {
			this.headnameb = headnameb;
		}
		public String getHeadsitea() {
			return headsitea;
		}
		public void setHeadsitea(String headsitea) {
			this.headsitea = headsitea;
		}
		public String getHeadsiteb() {
			return headsiteb;
		}
		public void setHeadsiteb(String headsiteb) {
			this.headsiteb = headsiteb;
		}
		public String getMessageid() {
			return messageid;
		}
		public void setMessageid(String messageid) {
			this.messageid = messageid;
		}
		public String getMessagetype() {
			return messagetype;
		}
		public void setMessagetype(String messagetype) {
			this.messagetype = messagetype;
		}
		public String getMessdirection() {
			return messdirection;
		}
		public void setMessdirection(String messdirection) {
			this.messdirection = messdirection;
		}
		public String getTousername() {
			return tousername;
		}
		public void setTousername(String tousername) {
			this.tousername = tousername;
		}
		
		/**
		 * Leaves every field null, for callers that fill the model only through setters.
		 */
		public ChatLastModel() {
			
		}
		
		/**
		 * userInfo is the other party and localinfo the local user, and the message direction
		 * decides which profile supplies the sender name and which image goes to the a or b side.
		 * Both profiles are dereferenced on either branch, so neither may be null.
		 */
		public ChatLastModel(EMMessage message,FriendInfoModel userInfo,UserModel localinfo) {
		acskey = message.getMsgId();
		adddate = DateUtil.dateToStrChat(new Date(message.getMsgTime()));
		bpicname = "";
		bpicsite = "";	
		bpicsize = "";	
		bpicurl = "";
		// Both direction branches below overwrite these defaults, so they never survive this
		// constructor.
		headimga = "/upfile//";
		headimgb = "/upfile//";
		messageid = message.getMsgId();
		
		if (message.direct == EMMessage.Direct.RECEIVE) { // 接收到
			messdirection = "1";
			fromuser = message.getFrom();
			fromusername = userInfo.getUserrealname();
			tousername = message.getTo();
			headimga = userInfo.getHeadimg();
			headimgb = localinfo.getHeadimg();
		} else {
			messdirection = "0";
			fromuser = message.getFrom();
			fromusername = localinfo.getUserrealname();
			tousername = message.getTo();
			headimga = localinfo.getHeadimg();
			headimgb = userInfo.getHeadimg();
		}
		// Cleared so every path starts from empty text; here only text messages set content, so
		// image and voice records keep an empty content.
		content ="";
		remark = "";
		
		
		if (message.getType() == EMMessage.Type.TXT) {// 文字消息
			messagetype="1";
			TextMessageBody body = (TextMessageBody) message.getBody();
			content=body.getMessage();
			// The preset check runs first and needs the whole trimmed text to start with [ and end
			// with ]. The first [ and first ] are then removed from the untrimmed text, so
			// "[Hello]" becomes "Hello".
			if (body.getMessage().trim().matches("\\[.*\\]")) {
				messagetype = "5";// 预设消息
				content =body.getMessage().replaceFirst("\\[",
						"").replaceFirst("\\]", "");
			} else if (body.getMessage().trim()
					.startsWith("{type:8|||title:")
					&& body.getMessage().trim().endsWith("}")) {
				// A record needs the exact prefix and a closing brace; text with the prefix but no
				// trailing } falls through and stays type "1" with its raw text.
				messagetype = "4";// 分享帖子消息
				content = "";
				remark = "";
				bpicurl = "";
				String strREplace = body.getMessage().trim();
				String strContent = strREplace;
				if (strContent.length() > 1)
					strContent = strContent.substring(1,
							strContent.length() - 1);
				// The outer braces are dropped, the rest is split on |||, and each segment is
				// matched by its key prefix; segments such as type:8 are skipped and a repeated
				// key keeps its last value. Example:
				// {type:8|||title:Hi|||content:Body|||url:u|||headimg:h} gives content Hi, remark
				// Body, bpicurl u, bpicname h.
				String[] contentArray = strContent.split("\\|\\|\\|");
				for (String strTemp : contentArray) {
					if (strTemp.startsWith("title:"))
						content = strTemp.replace("title:", "")
								.replace("", "");
					else if (strTemp.startsWith("content:"))
						remark = strTemp.replace("content:", "")
								.replace("}", "");
					else if (strTemp.startsWith("url:"))
						bpicurl = strTemp.replace("url:", "");
					else if (strTemp.startsWith("headimg:")) {
						bpicname = strTemp.replace("headimg:", "");
					}
				}
			} else if (body.getMessage().trim()
					.startsWith("{type:10|||")
					&& body.getMessage().trim().endsWith("}")) {
				// Only the content segment is read for this type. A {type:100|||...} record is not
				// caught here, because the 10 in this prefix must be followed by |, so the type
				// "100" branch is still reached.
				messagetype = "10";// 患者达到预警线
				content = "";
				remark = "";
				bpicurl = "";
				String strREplace = body.getMessage().trim();
				String strContent = strREplace;
				if (strContent.length() > 1)
					strContent = strContent.substring(1,
							strContent.length() - 1);
				String[] contentArray = strContent.split("\\|\\|\\|");
				for (String strTemp : contentArray) {
					if (strTemp.startsWith("content:"))
						content = strTemp.replace("content:", "")
								.replace("", "");
				}
			} else if (body.getMessage().trim()
					.startsWith("{type:20|||")
					&& body.getMessage().trim().endsWith("}")) {
				// Parsed like type 8 except that no headimg key is read, so bpicname stays empty.
				messagetype = "20";// 分享患者
				content = "";
				remark = "";
				bpicurl = "";
				String strREplace = body.getMessage().trim();
				String strContent = strREplace;
				if (strContent.length() > 1)
					strContent = strContent.substring(1,
							strContent.length() - 1);
				String[] contentArray = strContent.split("\\|\\|\\|");
				for (String strTemp : contentArray) {
					if (strTemp.startsWith("title:"))
						content = strTemp.replace("title:", "")
								.replace("", "");
					else if (strTemp.startsWith("content:"))
						remark = strTemp.replace("content:", "")
								.replace("}", "");
					else if (strTemp.startsWith("url:")) {
						bpicurl = strTemp.replace("url:", "");
					}
				}
			} else if (body.getMessage().trim()
					.startsWith("{type:100|||")
					&& body.getMessage().trim().endsWith("}")) {
				// Only title and content are read; bpicurl stays empty.
				messagetype = "100";// 患者关闭问诊
				content = "";
				remark = "";
				bpicurl = "";
				String strREplace = body.getMessage().trim();
				String strContent = strREplace;
				if (strContent.length() > 1)
					strContent = strContent.substring(1,
							strContent.length() - 1);
				String[] contentArray = strContent.split("\\|\\|\\|");
				for (String strTemp : contentArray) {
					if (strTemp.startsWith("title:"))
						content = strTemp.replace("title:", "")
								.replace("", "");
					else if (strTemp.startsWith("content:"))
						remark = strTemp.replace("content:", "")
								.replace("}", "");
				}
			}

		} else if (message.getType() == EMMessage.Type.IMAGE) {// 图片消息
			messagetype="2";
			ImageMessageBody body = (ImageMessageBody) message.getBody();
			bpicname = body.getFileName();
			// Received images take the server URL, sent images the local file path.
			if (message.direct == EMMessage.Direct.RECEIVE) { // 接收到
				bpicurl =  body.getRemoteUrl();
			} else {
				bpicurl = body.getLocalUrl();
			}
		} else if (message.getType() == EMMessage.Type.VOICE) {// 语音消息
			messagetype="3";
			VoiceMessageBody body = (VoiceMessageBody) message.getBody();
			// The length is stored as text, so a length of 12 becomes "12". Unlike images, the URL
			// is the local path in both directions.
			bpicsize= body.getLength()+"";
			bpicname = body.getFileName();
			bpicurl = body.getLocalUrl();
		}
	}
		
		
		
		/**
		 * Builds the record without profiles: fromusername stays null and both avatar fields keep
		 * "/upfile//". The text parsing matches the other constructor; the date label and the
		 * media preview text differ.
		 */
		public ChatLastModel(EMMessage message) {
		acskey = message.getMsgId();
		String temp = TimeUtil.getCustomStr(DateUtil.dateToStrChat1(new Date(message.getMsgTime())));    //今天放到时间
		String strreal = DateUtil.dateToStrChat2(new Date(message.getMsgTime()));  
		
		// When getCustomStr returns the literal today label, the dateToStrChat2 form replaces it;
		// otherwise the label from getCustomStr is kept.
		if("今天".equals(temp)){
			temp=strreal;
		}
		adddate = temp;
		bpicname = "";
		bpicsite = "";	
		bpicsize = "";	
		bpicurl = "";
		headimga = "/upfile//";
		headimgb = "/upfile//";
		messageid = message.getMsgId();
		
		if (message.direct == EMMessage.Direct.RECEIVE) { // 接收到
			messdirection = "1";
			fromuser = message.getFrom();
			tousername = message.getTo();
		} else {
			messdirection = "0";
			fromuser = message.getFrom();
			tousername = message.getTo();
		}
		content ="";
		remark = "";
		
		
		if (message.getType() == EMMessage.Type.TXT) {// 文字消息
			messagetype="1";
			TextMessageBody body = (TextMessageBody) message.getBody();
			content=body.getMessage();
			if (body.getMessage().trim().matches("\\[.*\\]")) {
				messagetype = "5";// 预设消息
				content =body.getMessage().replaceFirst("\\[",
						"").replaceFirst("\\]", "");
			} else if (body.getMessage().trim()
					.startsWith("{type:8|||title:")
					&& body.getMessage().trim().endsWith("}")) {
				messagetype = "4";// 分享帖子消息
				content = "";
				remark = "";
				bpicurl = "";
				String strREplace = body.getMessage().trim();
				String strContent = strREplace;
				if (strContent.length() > 1)
					strContent = strContent.substring(1,
							strContent.length() - 1);
				String[] contentArray = strContent.split("\\|\\|\\|");
				for (String strTemp : contentArray) {
					if (strTemp.startsWith("title:"))
						content = strTemp.replace("title:", "")
								.replace("", "");
					else if (strTemp.startsWith("content:"))
						remark = strTemp.replace("content:", "")
								.replace("}", "");
					else if (strTemp.startsWith("url:"))
						bpicurl = strTemp.replace("url:", "");
					else if (strTemp.startsWith("headimg:")) {
						bpicname = strTemp.replace("headimg:", "");
					}
				}
			} else if (body.getMessage().trim()
					.startsWith("{type:10|||")
					&& body.getMessage().trim().endsWith("}")) {
				messagetype = "10";// 患者达到预警线
				content = "";
				remark = "";
				bpicurl = "";
				String strREplace = body.getMessage().trim();
				String strContent = strREplace;
				if (strContent.length() > 1)
					strContent = strContent.substring(1,
							strContent.length() - 1);
				String[] contentArray = strContent.split("\\|\\|\\|");
				for (String strTemp : contentArray) {
					if (strTemp.startsWith("content:"))
						content = strTemp.replace("content:", "")
								.replace("", "");
				}
			} else if (body.getMessage().trim()
					.startsWith("{type:20|||")
					&& body.getMessage().trim().endsWith("}")) {
				messagetype = "20";// 分享患者
				content = "";
				remark = "";
				bpicurl = "";
				String strREplace = body.getMessage().trim();
				String strContent = strREplace;
				if (strContent.length() > 1)
					strContent = strContent.substring(1,
							strContent.length() - 1);
				String[] contentArray = strContent.split("\\|\\|\\|");
				for (String strTemp : contentArray) {
					if (strTemp.startsWith("title:"))
						content = strTemp.replace("title:", "")
								.replace("", "");
					else if (strTemp.startsWith("content:"))
						remark = strTemp.replace("content:", "")
								.replace("}", "");
					else if (strTemp.startsWith("url:")) {
						bpicurl = strTemp.replace("url:", "");
					}
				}
			} else if (body.getMessage().trim()
					.startsWith("{type:100|||")
					&& body.getMessage().trim().endsWith("}")) {
				messagetype = "100";// 患者关闭问诊
				content = "";
				remark = "";
				bpicurl = "";
				String strREplace = body.getMessage().trim();
				String strContent = strREplace;
				if (strContent.length() > 1)
					strContent = strContent.substring(1,
							strContent.length() - 1);
				String[] contentArray = strContent.split("\\|\\|\\|");
				for (String strTemp : contentArray) {
					if (strTemp.startsWith("title:"))
						content = strTemp.replace("title:", "")
								.replace("", "");
					else if (strTemp.startsWith("content:"))
						remark = strTemp.replace("content:", "")
								.replace("}", "");
				}
			}

		} else if (message.getType() == EMMessage.Type.IMAGE) {// 图片消息
			messagetype="2";
			ImageMessageBody body = (ImageMessageBody) message.getBody();
			bpicname = body.getFileName();
			if (message.direct == EMMessage.Direct.RECEIVE) { // 接收到
				bpicurl =  body.getRemoteUrl();
			} else {
				bpicurl = body.getLocalUrl();
			}
			// A placeholder preview is set only in this constructor, so image records get
			// non-empty content for display.
			content="[图片]";
		} else if (message.getType() == EMMessage.Type.VOICE) {// 语音消息
			messagetype="3";
			VoiceMessageBody body = (VoiceMessageBody) message.getBody();
			bpicsize= body.getLength()+"";
			bpicname = body.getFileName();
			bpicurl = body.getLocalUrl();
			// Same idea for voice: a fixed preview text instead of the empty content the other
			// constructor leaves.
			content="[语音消息]";
		}
	}
}
