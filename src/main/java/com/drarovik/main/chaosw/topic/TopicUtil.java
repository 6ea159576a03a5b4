/*
 * Static helpers for a quiz flow built around TopicClient. handleTopic resets a client and
 * prepares a fetched topic list: it fills in default true/false options, restores or clears
 * earlier answers and decides whether analysis is shown. contrast grades one answer, and forTopic
 * tallies the singleton's topics into a TopicResultEvent whose payload getSubmitJson builds.
 * handleTopicResult then adjusts that event per mode. The mode values 0, 1 and 10–12 pick both the
 * per-question JSON in forTopic and the submit fields in getSubmitJson, so the two switches must
 * stay in step.
 */
package com.drarovik.main.chaosw.topic;

import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.event.TopicResultEvent;
import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.net.NetWorkUtIl;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TopicUtil {

	/**
	 * Letter labels indexed from zero, 26 entries, so index 0 is "A" and index 25 is "Z".
	 */
	public static String[] opts = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	/**
	 * Joins each option's opt with single spaces and no trailing separator, so options A and C
	 * give "A C"; a null or empty list gives "".
	 */
	public static String opt2list(List<TopicOption> list){
		if (ObjectUtil.isNullOrEmpty(list))return "";
		StringBuilder stringBuilder = new StringBuilder("");
		for (int i = 0; i < list.size(); i++) {
			if (i == list.size() -1){
				stringBuilder.append(list.get(i).getOpt());
			}else{
				stringBuilder.append(list.get(i).getOpt()).append(" ");
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Same join over ids with commas, so ids 3 and 7 give "3,7".
	 */
	public static String id2list(List<TopicOption> list){
		if (ObjectUtil.isNullOrEmpty(list))return "";
		StringBuilder stringBuilder = new StringBuilder("");
		for (int i = 0; i < list.size(); i++) {
			if (i == list.size() -1){
				stringBuilder.append(list.get(i).getId());
			}else{
				stringBuilder.append(list.get(i).getId()).append(",");
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Returns 1 for an exact match, 0 when the user chose fewer options that are all correct, and
	 * -1 otherwise. Example: correct {A,C} with user {A} gives 0, and user {A,B} gives -1. On
	 * equal sizes both lists are sorted in place, which changes the callers' lists and needs
	 * TopicOption to be Comparable.
	 */
	public static int contrast(List<TopicOption> trues, List<TopicOption> user){
		// Choosing more options than there are correct ones can never match.
		if (user.size() > trues.size()) return -1;
		boolean result = false;
		if (user.size() == trues.size()){
			Collections.sort(user);
			Collections.sort(trues);
			result = true;
			for (int i = 0; i < trues.size(); i++) {
				if (!trues.get(i).equals(user.get(i))){
					result = false;
					break;
				}
			}
			return result ? 1 : -1;
		}
		// fewer answers than correct options: partial credit if every chosen option is correct
		result = true;
		for (TopicOption option : user) {
			// Membership uses TopicOption.equals; duplicate picks are not detected here.
			int index = trues.indexOf(option);
			if (-1 == index){
				result = false;
				break;
			}
		}
		if (result){
			return 0;
		}else{
			return -1;
		}
	}

	/**
	 * The reset runs before the empty check, so a null or empty list still clears the client and
	 * sets index 0, but setmTopic is then never called.
	 */
	public static void handleTopic(TopicClient topicClient, List<TopicBean> topic){
		topicClient.clear();
		topicClient.setCurrentIndex(0);
		topicClient.setBehindTopic(null);
		if (ObjectUtil.isNullOrEmpty(topic))return;
		List<TopicBean> top = new ArrayList<>();
		// Subject and record ids come from the first topic only when the client has none; a record
		// id of "0" counts as none.
		if (ObjectUtil.isNullOrEmpty(topicClient.getSubjectId())){
			topicClient.setSubjectId(topic.get(0).getSubject_Id());
		}
		if ("0".equals(topicClient.getRecordId())){
			topicClient.setRecordId(topic.get(0).getRecord_id());
		}
		switch (topicClient.getMode()){
			case 10:
			case 11:
			case 12:
				// For paper modes, the paper metadata comes from the first topic. paper_time is
				// turned from minutes into milliseconds, so 90 becomes 5,400,000. The dialog flag
				// is on only when a submit URL is set, and an existing cnID is kept.
				topicClient.setDialog(!ObjectUtil.isNullOrEmpty(topicClient.getSubmit_url()))
						.setScore(topic.get(0).getPaper_score())
						.setRealType(topic.get(0).paper_type)
						.setCnName(topic.get(0).getPaper_name())
						.setTimer(topic.get(0).paper_time * 60 *1000)
						.setIs_org(topic.get(0).getIs_org())
						.setCnID(ObjectUtil.isNullOrEmpty(topicClient.getCnID()) ? String.valueOf(topic.get(0).getPaper_id()) : topicClient.getCnID());
				break;
		}
		for (int i = 0; i < topic.size(); i++) {
			// Type 4 questions that come without options get two generated ones, with ids "0" and
			// "1" and orderno 1 and 2.
			if (topic.get(i).getType() == 4 && ObjectUtil.isNullOrEmpty(topic.get(i).getOptions())){
				for (int m = 0; m < 2; m++) {
					TopicOption option = new TopicOption();
					option.setOrderno(m +1);
					option.setId(String.valueOf(m));
					option.setContent(m==0 ? "A 错误" : "B 正确");
					topic.get(i).getOptions().add(option);
				}
			}
			// Every answer field is reset first, and only when continuing are the saved u_ values
			// copied back.
			topic.get(i).setUser_answer(null);
			topic.get(i).setUser_score("0");
			topic.get(i).setCorrect(false);
			topic.get(i).setIs_readHis(false);
			if (topicClient.isContinue() && !ObjectUtil.isNullOrEmpty(topic.get(i).getU_answer())){
				topic.get(i).setUser_answer(topic.get(i).getU_answer());
				topic.get(i).setUser_score(topic.get(i).getU_score());
				topic.get(i).setCorrect(topic.get(i).getU_correct() == 1);
				topic.get(i).setIs_readHis(true);
				// Questions are visited in order, so the last restored one decides where to
				// resume: with five topics and answers on 0–2 the index becomes 3, and if the last
				// topic is answered it stays at 4.
				if (topicClient.isLocation()){
					topicClient.setCurrentIndex(i == topic.size() -1 ? i : i + 1);
				}
			}
			// -1 hides analysis everywhere and 1 shows it everywhere; otherwise it shows only for
			// restored answers, and not at all when isOldShowAnswer is set.
			switch (topicClient.isUnified()){
				case -1:
					topic.get(i).setIs_show_Analysis(false);
					break;
				case 1:
					topic.get(i).setIs_show_Analysis(true);
					break;
				default:
					if (topicClient.isOldShowAnswer() || !topic.get(i).is_readHis()){
						topic.get(i).setIs_show_Analysis(false);
					}else{
						topic.get(i).setIs_show_Analysis(true);
					}
			}
			// The saved fields are cleared after copying, so a later pass over the same beans
			// restores nothing.
			topic.get(i).setU_answer(null);
			topic.get(i).setU_correct(0);
			topic.get(i).setU_score(null);
			top.add(topic.get(i));
		}
		topicClient.setmTopic(top);
	}

	/**
	 * Defaults the status to 1.
	 */
	public static TopicResultEvent forTopic(long time){
		return forTopic(time, 1);
	}

	/**
	 * Sums answered count, wrong count and score, keeps per-knowledge tallies, and builds a JSON
	 * array of answer records. With a timer of 5,400,000 and a time of 1,800,000, user_time is
	 * 3600 seconds. user_time is left unset when the timer is 0.
	 */
	public static TopicResultEvent forTopic(long time, int is_suspend){
		TopicResultEvent event = new TopicResultEvent();
		StringBuilder builder = new StringBuilder("[");
		List<SiteBean> sites = new ArrayList<>();
		event.setScore(TopicClient.getInstance().getScore());
		if (TopicClient.getInstance().getTimer() != 0){
			event.setUser_time((TopicClient.getInstance().getTimer() - time) / 1000);
		}
		List<TopicBean> topic = TopicClient.getInstance().getTopic();
		for (int i = 0; i < topic.size(); i++) {
			if (!ObjectUtil.isNullOrEmpty(topic.get(i).getUser_answer())){
				event.setTotal(event.getTotal() +1);
				if (!topic.get(i).isCorrect()){
					event.setError(event.getError() +1);
				}
				// user_score is parsed from its string form; handleTopic sets it to "0" by
				// default.
				event.setUser_score(event.getUser_score() + Double.valueOf(topic.get(i).getUser_score()));
			}
			if (!ObjectUtil.isNullOrEmpty(topic.get(i).getKnowledge_name())){
				SiteBean siteBean = new SiteBean();
				siteBean.setName(topic.get(i).getKnowledge_name());
				// Finding an existing entry relies on SiteBean.equals matching this probe, which
				// carries only the name; a new entry starts its counts from the probe's initial
				// values.
				int index = sites.indexOf(siteBean);
				if (index != -1){
					sites.get(index).setItem_num(sites.get(index).getItem_num() +1);
					if (topic.get(i).isCorrect()){
						sites.get(index).setCorrect(sites.get(index).getCorrect() +1);
					}
				}else{
					siteBean.setItem_num(siteBean.getItem_num() +1);
					if (topic.get(i).isCorrect()){
						siteBean.setCorrect(siteBean.getCorrect() +1);
					}
					sites.add(siteBean);
				}
			}
			// Mode 0 sends only answers made in this session, not restored ones. Mode 1 sends
			// every answered question, and modes 10–12 send every question. Other modes add
			// nothing.
			switch (TopicClient.getInstance().getMode()){
				case 0:
					if (!ObjectUtil.isNullOrEmpty(topic.get(i).getUser_answer()) && !topic.get(i).is_readHis()){
						builder.append(topic.get(i).toJson1()).append(",");
					}
					break;
				case 1:
					if (!ObjectUtil.isNullOrEmpty(topic.get(i).getUser_answer())){
						builder.append(topic.get(i).toJson2()).append(",");
					}
					break;
				case 10:
				case 11:
				case 12:
					builder.append(topic.get(i).toJson3()).append(",");
					break;
			}
			// Analysis is switched on for every question once results are computed.
			topic.get(i).setIs_show_Analysis(true);
		}
		// The trailing comma is replaced by "]"; if nothing was appended, "[" simply becomes "[]".
		if (builder.length() > 1){
			builder.replace(builder.length() -1, builder.length(), "]");
		}else{
			builder.append("]");
		}
		// The status must be set before getSubmitJson, which reads it.
		event.setStatus(is_suspend);
		event.setData(TopicUtil.getSubmitJson(event, builder.toString()));
		event.setSiteBeans(sites);
		return event;
	}

	/**
	 * Fills a mode-specific map, passes it through Signature and serializes it with Gson. Any
	 * other mode leaves the map empty and yields "{}". Mode 0 always sends use_time 0.
	 */
	public static String getSubmitJson(TopicResultEvent event, String data){
		HashMap<String, Object> jsonMap = new HashMap<>();
		TopicClient topicClient = TopicClient.getInstance();
		switch (topicClient.getMode()){
			case 0:
				jsonMap.put("token",UserDaoHelper.getUserToken());
				jsonMap.put("exam_id", UserDaoHelper.getExamId());
				jsonMap.put("lx_name", topicClient.getCnName());
				jsonMap.put("id", topicClient.getRecordId());
				jsonMap.put("subject_id", topicClient.getSubjectId());
				jsonMap.put("know_id", topicClient.getCnID());
				jsonMap.put("num", topicClient.getTopic().size());
				jsonMap.put("status", event.getStatus());
				jsonMap.put("use_time", 0);
				jsonMap.put("right_num", event.getCorrect());
				jsonMap.put("done_num", event.getTotal());
				jsonMap.put("data", data);
				if (!ObjectUtil.isNullOrEmpty(topicClient.getIs_org())){
					jsonMap.put("is_org", topicClient.getIs_org());
				}
				jsonMap = NetWorkUtIl.getInstance().Signature(jsonMap);
				break;
			case 1:
				jsonMap.put("token",UserDaoHelper.getUserToken());
				jsonMap.put("exam_id", UserDaoHelper.getExamId());
				jsonMap.put("id", topicClient.getRecordId());
				jsonMap.put("subject_id", topicClient.getSubjectId());
				jsonMap.put("paper_id", topicClient.getCnID());
				jsonMap.put("paper_type", topicClient.getRealType());
				jsonMap.put("status", event.getStatus());
				jsonMap.put("use_time", event.getUser_time());
				jsonMap.put("right_num", event.getCorrect());
				jsonMap.put("score", String.valueOf(event.getUser_score()));
				jsonMap.put("data", data);
				if (!ObjectUtil.isNullOrEmpty(topicClient.getIs_org())){
					jsonMap.put("is_org", topicClient.getIs_org());
				}
				jsonMap = NetWorkUtIl.getInstance().Signature(jsonMap);
				break;
			case 10:
			case 11:
			case 12:
				jsonMap.put("token",UserDaoHelper.getUserToken());
				jsonMap.put("exam_id", UserDaoHelper.getExamId());
				jsonMap.put("subject_id", topicClient.getSubjectId());
				jsonMap.put("paper_id", topicClient.getCnID());
				jsonMap.put("paper_type", topicClient.getRealType());
				jsonMap.put("paper_score", topicClient.getScore());
				jsonMap.put("use_time", event.getUser_time());
				jsonMap.put("right_num", event.getCorrect());
				jsonMap.put("score", String.valueOf(event.getUser_score()));
				jsonMap.put("data", data);
				if (!ObjectUtil.isNullOrEmpty(topicClient.getIs_org())){
					jsonMap.put("is_org", topicClient.getIs_org());
				}
				jsonMap = NetWorkUtIl.getInstance().Signature(jsonMap);
				break;
		}
		return HttpClient.mGson.toJson(jsonMap);
	}

	/**
	 * Formats with the default locale's NumberFormat, so separators follow the locale. At most two
	 * decimals are kept, rounding half up, so 1 of 3 gives "33.33%" and 2 of 3 gives "66.67%". A
	 * zero numerator or denominator gives "0%".
	 */
	public static String getPercent(int molecule, int denominator){
		if (denominator == 0 || molecule == 0)return "0%";
		String result = "";
		// 创建一个数值格式化对象
		DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getInstance();
		// 设置精确到小数点后2位
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setRoundingMode(RoundingMode.HALF_UP);
		result = numberFormat.format((double) molecule / (double) denominator * 100);
		return result + "%";
	}

	/**
	 * Double version of the same rounding and zero rules.
	 */
	public static String getPercent(double molecule, double denominator){
		if (denominator == 0 || molecule == 0)return "0%";
		String result = "";
		// 创建一个数值格式化对象
		DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getInstance();
		// 设置精确到小数点后2位
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setRoundingMode(RoundingMode.HALF_UP);
		result = numberFormat.format((molecule / denominator * 100));
		return result + "%";
	}

	/**
	 * Turns seconds into h:m's" with no zero padding and drops leading zero units. 3725 gives
	 * 1:2'5", 65 gives 1'5" and 7 gives 7".
	 */
	public static String transferTime(int time){
		StringBuilder builder=new StringBuilder();
		int h=time/3600;
		int m= (time / 60) %60;
		int s=time % 60;
		if(h>0){
			builder.append(h).append(":").append(m).append("'").append(s).append("\"");
		}else if(m>0){
			builder.append(m).append("'").append(s).append("\"");
		}else{
			builder.append(s).append("\"");
		}
		return builder.toString();
	}

	/**
	 * Mode 10 sets the stored user's first-evaluation flag if it is not yet set. Mode 1 keeps
	 * either the info or the per-knowledge breakdown, depending on practice mode.
	 */
	public static void handleTopicResult(TopicResultEvent event){
		switch (TopicClient.getInstance().getMode()){
			case 0:
				event.setIs_paper(false);
				break;
			case 10:
				if (!UserDaoHelper.isFirstEvaluation()){
					LoginBean loginBean = UserDaoHelper.readUser();
					loginBean.setFirst_evaluation(true);
					UserDaoHelper.updateUser(loginBean);
				}
				break;
			case 1:
				event.setIs_paper(true);
				if (TopicClient.getInstance().isPracticeMode()){
					event.setInfo(null);
				}else{
					event.setSiteBeans(null);
				}
				break;
		}
	}

	/**
	 * Counts the singleton's questions with no answer.
	 */
	public static int forNoDone(){
		int i = 0;
		for (TopicBean bean : TopicClient.getInstance().getTopic()) {
			if (ObjectUtil.isNullOrEmpty(bean.getUser_answer())) i++;
		}
		return i;
	}

	/**
	 * Collects answered questions marked incorrect, in list order.
	 */
	public static List<TopicBean> forError(){
		List<TopicBean> list = new ArrayList<>();
		for (TopicBean bean : TopicClient.getInstance().getTopic()) {
			if (!ObjectUtil.isNullOrEmpty(bean.getUser_answer()) && !bean.isCorrect()) list.add(bean);
		}
		return list;
	}

}
