/*
 * Turns one Easemob chat message, plus the patient and the doctor on either side of it, into a
 * serializable record of string fields for the chat screens. Each message constructor copies the
 * ID and the time, picks the sender's name and the avatars by direction, and then sorts the body
 * into one of several cases: plain text, bracketed text, brace-delimited card strings split on
 * "|||", image, or voice. The two message constructors run the same steps. They differ in the type
 * of the patient argument and in the getter used for a received sender's name. Getters and setters
 * expose every field with no checks.
 */
package com.zenrovio.doctor.activity.chat;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.zenrovio.doctor.model.FriendInfoModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.utils.DateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * Every field is a String, including the numeric codes and the voice length, so the whole record
 * is Serializable and can travel as an Intent extra.
 */
public class ChatModel implements Serializable {

    /**
     * Both message constructors set this to the Easemob message ID, the same value as messageid.
     */
    private String acskey;
    private String adddate;
    /**
     * Holds the attachment file name for image and voice messages; for a type-8 card it holds the
     * card's headimg value instead.
     */
    private String bpicname;
    private String bpicsite;
    /**
     * Holds the remote URL for a received image, the local path for a sent image or for any voice
     * clip, or the url or imgurl value of a card message.
     */
    private String bpicurl;
    private String fromuser;
    private String fromusername;
    /**
     * headimga is always the sender's avatar and headimgb is the other party's, because the
     * constructors swap doctor and patient by direction.
     */
    private String headimga;
    private String headimgb;
    private String headnamea;
    private String content;
    private String remark;
    private String messdirection;//0 发出的消息   1 接收的消息
    private String headnameb;
    private String headsitea;
    private String headsiteb;
    private String messageid;
    private String patientid;
    private String messagetype;//1 文字    2 图片   3 语音
    /**
     * Holds the voice length as decimal text for voice messages and "" for every other message
     * built from an EMMessage.
     */
    private String bpicsize;
    private String tousername;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public ChatModel() {
    }

    /**
     * Builds the record from a message in a patient chat; message, patient and doctor are all
     * dereferenced without null checks. headnamea, headnameb, headsitea, headsiteb and patientid
     * are not written here and stay null.
     */
    public ChatModel(EMMessage message, PatientModel patient, UserModel doctor) {

        this.acskey=message.getMsgId();
        // getMsgTime is epoch milliseconds, wrapped in a Date and formatted by
        // DateUtil.dateToStrChat.
        this.adddate= DateUtil.dateToStrChat(new Date(message.getMsgTime()));
        this.bpicname="";
        this.bpicsite="";
        this.bpicsize="";
        this.bpicurl="";
        this.headimga="/upfile//";
        this.headimgb="/upfile//";
        this.messageid= message.getMsgId();
        // A received message was sent by the patient, so the patient's name and avatar describe
        // the sender; otherwise the doctor is the sender. In both cases fromuser and tousername
        // copy the raw Easemob IDs.
        if(message.direct== EMMessage.Direct.RECEIVE){//是否为接收消息
            this.messdirection="1";
            this.fromuser=message.getFrom();
            this.fromusername=patient.getUserrealnameOrNickName();
            this.tousername=message.getTo();
            this.headimga=patient.getHeadimg();
            this.headimgb=doctor.getHeadimg();
        }else{
            this.messdirection="0";
            this.fromuser=message.getFrom();
            this.fromusername=doctor.getUserrealname();
            this.tousername=message.getTo();
            this.headimga=doctor.getHeadimg();
            this.headimgb=patient.getHeadimg();
        }
        // content and remark start as "" so that image and voice records carry empty text rather
        // than null.
        this.content="";
        this.remark="";

        // No branch assigns messagetype for a type other than text, image or voice, so it stays
        // null in that case.
        if(message.getType()== EMMessage.Type.TXT){//文本消息
            this.messagetype="1";
            // Text that matches none of the checks below, for example "{type:9|||x}", stays type
            // "1" with the raw text as its content.
            TextMessageBody txtBody = (TextMessageBody) message.getBody();
            this.content=txtBody.getMessage();
            // The test runs on the trimmed text but the edits run on the original, and
            // replaceFirst removes only the first '[' and the first ']'. So "[hi]" becomes "hi",
            // and " [a]b] " becomes " ab] ".
            if(txtBody.getMessage().trim().matches("\\[.*\\]")){//方括号包裹的消息
                this.messagetype="5";
                this.content=txtBody.getMessage().replaceFirst("\\[","").replaceFirst("\\]","");
            }else if(txtBody.getMessage().trim().startsWith("{type:8|||title:")
                    && txtBody.getMessage().trim().endsWith("}")){
                // The trimmed text must start with "{type:8|||title:" and end with "}". Example:
                // "{type:8|||title:Hi|||content:Note|||url:u|||headimg:h}" gives messagetype "4",
                // content "Hi", remark "Note", bpicurl "u" and bpicname "h".
                this.messagetype="4";
                this.content="";
                this.remark="";
                this.bpicurl="";
                String newStr=txtBody.getMessage().trim();
                // Removes the opening '{' and the closing '}' before splitting, so the last field
                // carries no brace.
                if(newStr.length()>1) {
                    newStr = newStr.substring(1, newStr.length()-1);
                }
                // The pipes are escaped because split takes a regex, in which a bare | means
                // alternation. The first piece is the "type:N" tag, which matches no key and is
                // skipped.
                String[] arrStr=newStr.split("\\|\\|\\|");
                // Fields may come in any order; a repeated key overwrites the earlier value, and
                // unknown keys are ignored.
                for(String temp:arrStr){
                    if(temp.startsWith("title:")){
                        this.content=temp.replace("title:","").replace("","");
                    }else if(temp.startsWith("content:")){
                        // The replace also removes any '}' inside the value, so "content:a}b"
                        // gives "ab".
                        this.remark=temp.replace("content:","").replace("}","");
                    }else if(temp.startsWith("url:")){
                        this.bpicurl=temp.replace("url:","");
                    }else if(temp.startsWith("headimg:")){
                        // bpicname is reused here to carry the card's headimg value.
                        this.bpicname=temp.replace("headimg:","");
                    }
                }
            }else if(txtBody.getMessage().trim().startsWith("{type:10|||")
                    && txtBody.getMessage().trim().endsWith("}")){
                // Each prefix includes the "|||", so "{type:100|||..." never lands in this branch:
                // after "10" it has "0", not "|". Example: "{type:10|||content:Hi|||imgurl:p}"
                // gives content "Hi" and bpicurl "p".
                this.messagetype="10";
                this.content="";
                this.remark="";
                this.bpicurl="";
                String newStr=txtBody.getMessage().trim();
                if(newStr.length()>1) {
                    newStr = newStr.substring(1, newStr.length()-1);
                }
                String[] arrStr=newStr.split("\\|\\|\\|");
                for(String temp:arrStr){
                    if(temp.startsWith("content:")){
                        this.content=temp.replace("content:","").replace("","");
                    }else if(temp.startsWith("imgurl:")){
                        this.bpicurl=temp.replace("imgurl:","");
                    }
                }
            }else if(txtBody.getMessage().trim().startsWith("{type:20|||")
                    && txtBody.getMessage().trim().endsWith("}")){
                // Uses the same layout as the type-8 card minus the headimg key; messagetype keeps
                // the numeric tag "20".
                this.messagetype="20";
                this.content="";
                this.remark="";
                this.bpicurl="";
                String newStr=txtBody.getMessage().trim();
                if(newStr.length()>1) {
                    newStr = newStr.substring(1, newStr.length()-1);
                }
                String[] arrStr=newStr.split("\\|\\|\\|");
                for(String temp:arrStr){
                    if(temp.startsWith("title:")){
                        this.content=temp.replace("title:","").replace("","");
                    }else if(temp.startsWith("content:")){
                        this.remark=temp.replace("content:","").replace("}","");
                    }else if(temp.startsWith("url:")){
                        this.bpicurl=temp.replace("url:","");
                    }
                }
            }else if(txtBody.getMessage().trim().startsWith("{type:100|||")
                    && txtBody.getMessage().trim().endsWith("}")){
                // Only title and content are read, so bpicurl stays "" even if the text has a url
                // field.
                this.messagetype="100";
                this.content="";
                this.remark="";
                this.bpicurl="";
                String newStr=txtBody.getMessage().trim();
                if(newStr.length()>1) {
                    newStr = newStr.substring(1, newStr.length()-1);
                }
                String[] arrStr=newStr.split("\\|\\|\\|");
                for(String temp:arrStr){
                    if(temp.startsWith("title:")){
                        this.content=temp.replace("title:","").replace("","");
                    }else if(temp.startsWith("content:")){
                        this.remark=temp.replace("content:","").replace("}","");
                    }
                }
            }else if(txtBody.getMessage().trim().startsWith("{type:11|||")
                    && txtBody.getMessage().trim().endsWith("}")){
                // Only the content key is read; remark and bpicurl stay "".
                this.messagetype="11";
                this.content="";
                this.remark="";
                this.bpicurl="";
                String newStr=txtBody.getMessage().trim();
                if(newStr.length()>1) {
                    newStr = newStr.substring(1, newStr.length()-1);
                }
                String[] arrStr=newStr.split("\\|\\|\\|");
                for(String temp:arrStr){
                    if(temp.startsWith("content:")){
                        this.content=temp.replace("content:","").replace("","");
                    }
                }
            }
        }else if(message.getType()== EMMessage.Type.IMAGE){//图片消息
            // bpicsize keeps its "" default for images.
            this.messagetype = "2";
            ImageMessageBody imgBody = (ImageMessageBody)message.getBody();
            this.bpicname=imgBody.getFileName();
            // A received image is referenced by its remote URL, a sent one by its local file path.
            if(message.direct== EMMessage.Direct.RECEIVE){//是否为接收消息
                this.bpicurl=imgBody.getRemoteUrl();
            }else{
                this.bpicurl=imgBody.getLocalUrl();
            }
        }else if(message.getType()== EMMessage.Type.VOICE){//语音消息
            this.messagetype = "3";
            VoiceMessageBody voiceBody = (VoiceMessageBody)message.getBody();
            // getLength() is turned into text by string concatenation, so 7 becomes "7".
            this.bpicsize=voiceBody.getLength()+"";
            this.bpicname=voiceBody.getFileName();
            // Voice takes the local path whatever the direction, unlike images.
            this.bpicurl=voiceBody.getLocalUrl();
        }
    }

    /**
     * Applies the same mapping when the peer is a FriendInfoModel; in the received branch the
     * sender name comes from getUserrealname() instead of getUserrealnameOrNickName().
     */
    public ChatModel(EMMessage message, FriendInfoModel patient, UserModel doctor) {

        this.acskey=message.getMsgId();
        this.adddate= DateUtil.dateToStrChat(new Date(message.getMsgTime()));
        this.bpicname="";
        this.bpicsite="";
        this.bpicsize="";
        this.bpicurl="";
        this.headimga="/upfile//";
        this.headimgb="/upfile//";
        this.messageid= message.getMsgId();
        if(message.direct== EMMessage.Direct.RECEIVE){//是否为接收消息
            this.messdirection="1";
            this.fromuser=message.getFrom();
            // This is where the received branch differs from the PatientModel constructor.
            this.fromusername=patient.getUserrealname();
            this.tousername=message.getTo();
            this.headimga=patient.getHeadimg();
            this.headimgb=doctor.getHeadimg();
        }else{
            this.messdirection="0";
            this.fromuser=message.getFrom();
            this.fromusername=doctor.getUserrealname();
            this.tousername=message.getTo();
            this.headimga=doctor.getHeadimg();
            this.headimgb=patient.getHeadimg();
        }
        this.content="";
        this.remark="";

        // The text parsing below mirrors the PatientModel constructor branch for branch, so a
        // change to the card formats has to be made in both places.
        if(message.getType()== EMMessage.Type.TXT){//文本消息
            this.messagetype="1";
            TextMessageBody txtBody = (TextMessageBody) message.getBody();
            this.content=txtBody.getMessage();
            if(txtBody.getMessage().trim().matches("\\[.*\\]")){//方括号包裹的消息
                this.messagetype="5";
                this.content=txtBody.getMessage().replaceFirst("\\[","").replaceFirst("\\]","");
            }else if(txtBody.getMessage().trim().startsWith("{type:8|||title:")
                    && txtBody.getMessage().trim().endsWith("}")){
                this.messagetype="4";
                this.content="";
                this.remark="";
                this.bpicurl="";
                String newStr=txtBody.getMessage().trim();
                if(newStr.length()>1) {
                    newStr = newStr.substring(1, newStr.length()-1);
                }
                String[] arrStr=newStr.split("\\|\\|\\|");
                for(String temp:arrStr){
                    if(temp.startsWith("title:")){
                        this.content=temp.replace("title:","").replace("","");
                    }else if(temp.startsWith("content:")){
                        this.remark=temp.replace("content:","").replace("}","");
                    }else if(temp.startsWith("url:")){
                        this.bpicurl=temp.replace("url:","");
                    }else if(temp.startsWith("headimg:")){
                        this.bpicname=temp.replace("headimg:","");
                    }
                }
            }else if(txtBody.getMessage().trim().startsWith("{type:10|||")
                    && txtBody.getMessage().trim().endsWith("}")){
                this.messagetype="10";
                this.content="";
                this.remark="";
                this.bpicurl="";
                String newStr=txtBody.getMessage().trim();
                if(newStr.length()>1) {
                    newStr = newStr.substring(1, newStr.length()-1);
                }
                String[] arrStr=newStr.split("\\|\\|\\|");
                for(String temp:arrStr){
                    if(temp.startsWith("content:")){
                        this.content=temp.replace("content:","").replace("","");
                    }else if(temp.startsWith("imgurl:")){
                        this.bpicurl=temp.replace("imgurl:","");
                    }
                }
            }else if(txtBody.getMessage().trim().startsWith("{type:20|||")
                    && txtBody.getMessage().trim().endsWith("}")){
                this.messagetype="20";
                this.content="";
                this.remark="";
                this.bpicurl="";
                String newStr=txtBody.getMessage().trim();
                if(newStr.length()>1) {
                    newStr = newStr.substring(1, newStr.length()-1);
                }
                String[] arrStr=newStr.split("\\|\\|\\|");
                for(String temp:arrStr){
                    if(temp.startsWith("title:")){
                        this.content=temp.replace("title:","").replace("","");
                    }else if(temp.startsWith("content:")){
                        this.remark=temp.replace("content:","").replace("}","");
                    }else if(temp.startsWith("url:")){
                        this.bpicurl=temp.replace("url:","");
                    }
                }
            }else if(txtBody.getMessage().trim().startsWith("{type:100|||")
                    && txtBody.getMessage().trim().endsWith("}")){
                this.messagetype="100";
                this.content="";
                this.remark="";
                this.bpicurl="";
                String newStr=txtBody.getMessage().trim();
                if(newStr.length()>1) {
                    newStr = newStr.substring(1, newStr.length()-1);
                }
                String[] arrStr=newStr.split("\\|\\|\\|");
                for(String temp:arrStr){
                    if(temp.startsWith("title:")){
                        this.content=temp.replace("title:","").replace("","");
                    }else if(temp.startsWith("content:")){
                        this.remark=temp.replace("content:","").replace("}","");
                    }
                }
            }else if(txtBody.getMessage().trim().startsWith("{type:11|||")
                    && txtBody.getMessage().trim().endsWith("}")){
                this.messagetype="11";
                this.content="";
                this.remark="";
                this.bpicurl="";
                String newStr=txtBody.getMessage().trim();
                if(newStr.length()>1) {
                    newStr = newStr.substring(1, newStr.length()-1);
                }
                String[] arrStr=newStr.split("\\|\\|\\|");
                for(String temp:arrStr){
                    if(temp.startsWith("content:")){
                        this.content=temp.replace("content:","").replace("","");
                    }
                }
            }
        }else if(message.getType()== EMMessage.Type.IMAGE){//图片消息
            this.messagetype = "2";
            ImageMessageBody imgBody = (ImageMessageBody)message.getBody();
            this.bpicname=imgBody.getFileName();
            if(message.direct== EMMessage.Direct.RECEIVE){//是否为接收消息
                this.bpicurl=imgBody.getRemoteUrl();
            }else{
                this.bpicurl=imgBody.getLocalUrl();
            }
        }else if(message.getType()== EMMessage.Type.VOICE){//语音消息
            this.messagetype = "3";
            VoiceMessageBody voiceBody = (VoiceMessageBody)message.getBody();
            this.bpicsize=voiceBody.getLength()+"";
            this.bpicname=voiceBody.getFileName();
            this.bpicurl=voiceBody.getLocalUrl();
        }
    }

    /**
     * Returns the voice length text, or "" for non-voice messages built from an EMMessage.
     */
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

    /**
     * Values set by the constructors: "1" text, "2" image, "3" voice, "4" type-8 card, "5"
     * bracketed text, "10", "11", "20" or "100" for those card tags, and null for other message
     * types.
     */
    public String getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    /**
     * "1" means received and "0" means sent when the record comes from a message; it is null after
     * the no-arg constructor until it is set.
     */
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
}
