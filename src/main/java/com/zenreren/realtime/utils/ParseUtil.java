package com.zenreren.realtime.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenreren.realtime.commumication.bean.Search;
import com.zenreren.realtime.commumication.contact.bean.Contact;
import com.zenreren.realtime.commumication.contact.bean.Group;
import com.zenreren.realtime.commumication.crowd.bean.Crowd;
import com.zenreren.realtime.commumication.crowd.bean.Member;
import com.zenreren.realtime.conver.bean.Conver;
import com.zenreren.realtime.conver.bean.CrowdConver;
import com.zenreren.realtime.resshare.bean.Res;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ParseUtil {

	private Gson gson;

	public ParseUtil() {
		gson = new Gson();
	}

	/**
	 * object转化成json字符串
	 * 
	 * @param obj
	 * @return
	 */
	public String objectToJson(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * 将json转化为对象
	 * 
	 * @param json
	 * @param classOfT
	 * @return
	 */
	public <T> T jsonToObject(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}

	/**
	 * 将json转化为集合
	 * 
	 * @param json
	 * @param classOfT
	 * @return
	 */
	public <T> ArrayList<T> jsonToList(String json, Class<T> classOfT) {
		Type type = new TypeToken<ArrayList<JsonObject>>() {
		}.getType();
		ArrayList<JsonObject> jsonObjs = gson.fromJson(json, type);
		ArrayList<T> listOfT = new ArrayList<T>();
		for (JsonObject jsonObj : jsonObjs) {
			T t = gson.fromJson(jsonObj, classOfT);
			listOfT.add(t);
		}
		return listOfT;
	}

	/**
	 * 解析成群组
	 * 
	 * @param json
	 * @return
	 */
	public ArrayList<Group> jsonToGroupList(String json) {
		Type type = new TypeToken<ArrayList<Group>>() {
		}.getType();

		return gson.fromJson(json, type);
	}

	/**
	 * 解析成联系人
	 * 
	 * @param json
	 * @return
	 */
	public ArrayList<Contact> jsonToContactList(String json) {
		Type type = new TypeToken<ArrayList<Contact>>() {
		}.getType();

		return gson.fromJson(json, type);
	}

	/**
	 * 解析成圈子
	 * 
	 * @param json
	 * @return
	 */
	public ArrayList<Crowd> jsonToCrowdList(String json) {
		Type type = new TypeToken<ArrayList<Crowd>>() {
		}.getType();

		return gson.fromJson(json, type);
	}

	/**
	 * 解析成圈子成员
	 * 
	 * @param json
	 * @return
	 */
	public ArrayList<Member> jsonToMemberList(String json) {
		Type type = new TypeToken<ArrayList<Member>>() {
		}.getType();

		return gson.fromJson(json, type);
	}

	public ArrayList<Search> jsonToSearchList(String json) {
		Type type = new TypeToken<ArrayList<Search>>() {
		}.getType();

		return gson.fromJson(json, type);
	}

	/**
	 * 解析成共享资源
	 * 
	 * @param json
	 * @return
	 */
	public ArrayList<Res> jsonToResList(String json) {
		Type type = new TypeToken<ArrayList<Res>>() {
		}.getType();

		return gson.fromJson(json, type);
	}

	/**
	 * 解析最近聊天
	 * 
	 * @param json
	 * @return
	 */
	public ArrayList<Conver> jsonToConverList(String json) {
		Type type = new TypeToken<ArrayList<Conver>>() {
		}.getType();

		return gson.fromJson(json, type);
	}

	public ArrayList<CrowdConver> jsonToCrowdConverList(String json) {
		Type type = new TypeToken<ArrayList<CrowdConver>>() {
		}.getType();

		return gson.fromJson(json, type);
	}
}
