/*
 * Lists, adds or edits, and deletes the user's address contacts on the server, sending the current
 * session's user id and access token with every request. buildRequest and onResponse switch on the
 * same service value, pairing each request builder with its reply handler. On success, handlers
 * update the contact list held on the platform's user and the local database. Each handler then
 * posts a ContactEvent with the response's error code and message.
 */
package com.zennodor.platform.user.task;

import android.os.Bundle;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.call.Response;
import com.zennodor.platform.core.event.RyEvent;
import com.zennodor.platform.core.task.ServiceTaskBase;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.core.util.Utils;
import com.zennodor.platform.user.event.ContactEvent;
import com.zennodor.platform.user.model.Contact;
import com.zennodor.platform.user.model.Session;
import com.zennodor.platform.user.model.User;
import com.zennodor.platform.user.platform.UserPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ContactTask extends ServiceTaskBase
{

	private UserPlatform userPlatform;
	private Bundle data;

	/**
	 * 构造函数
	 * 
	 * @param service
	 *            请求的服务
	 */
	public ContactTask(Constants.Services service, UserPlatform userPlatform, Bundle data)
	{
		super(service);
		this.userPlatform = userPlatform;
		this.data = data;
	}

	/**
	 * Services not listed fall to default and produce an empty parameter map.
	 */
	@Override
	protected Map<String, String> buildRequest()
	{
		L.d("ContactTask.buildRequest()");
		Map<String, String> request = new HashMap<String, String>();

		// 根据参数构造不同的请求参数
		switch (service)
		{
		case USER_CONTACT_LIST:
			this.buildGetContactListRequest(request);
			break;
		case USER_CONTACT_EDIT:
			this.buildEditContactRequest(request);
			break;
		case USER_CONTACT_DELETE:
			this.buildDeleteContactRequest(request);
			break;
		default:
			break;
		}

		return request;
	}

	@Override
	protected void onResponse(Response response)
	{
		L.d("ContactTask.onResponse()");
		// 根据服务处理不同的请求结果
		switch (service)
		{
		case USER_CONTACT_LIST:
			this.onContactListResponse(response);
			break;
			
		case USER_CONTACT_DELETE:
			this.onDeleteContactResponse(response);
			break;
			
		case USER_CONTACT_EDIT:
			this.onEditContactResponse(response);
			break;
			
		default:
			break;
		}
	}

	private void buildGetContactListRequest(Map<String, String> request)
	{
		L.d("ContactTask.buildGetContactListRequest()");
		Session session = this.userPlatform.getSession();
		request.put("userid", session.getUserId());
		request.put("sessionid", session.getAccessToken());
	}

	private void buildEditContactRequest(Map<String, String> request)
	{
		L.d("ContactTask.buildEditContactRequest()");
		Session session = this.userPlatform.getSession();
		request.put("userid", session.getUserId());
		request.put("sessionid", session.getAccessToken());
		// The contact is passed under "contact" as a Serializable; an id of 0 is treated by the
		// reply handler as a new contact.
		Contact contact = (Contact)data.getSerializable("contact");
		request.put("id", String.valueOf(contact.getId()));
		request.put("name", contact.getName());
		request.put("phone", contact.getMobile());

		request.put("province", contact.getProvince());
		request.put("city", contact.getCity());
		request.put("county", contact.getCounty());

		request.put("zipcode", contact.getZipCode());
		request.put("address", contact.getAddress());
	}

	private void buildDeleteContactRequest(Map<String, String> request)
	{
		L.d("ContactTask.buildEditContactRequest()");
		Session session = this.userPlatform.getSession();
		request.put("userid", session.getUserId());
		request.put("sessionid", session.getAccessToken());
		// Bundle.getLong returns 0 when id is absent.
		request.put("id", String.valueOf(data.getLong("id")));
	}

	private void onContactListResponse(Response response)
	{
		L.d("ContactTask.onContactListResponse()");
		List<Contact> contacts = null;
		if (response.getError() == Constants.ErrorCodes.SUCCESS)
		{
			// 构造json解析器并解析json
			JSONTokener jsonParser = new JSONTokener(response.getData());
			User user = this.userPlatform.getUser();
			try
			{
				// Entries whose id is not positive are dropped and the rest sorted by Contact's
				// natural order. Example: ids 3, 0, 1 keep 3 and 1, then sort them before they
				// replace the user's list.
				contacts = new ArrayList<Contact>();
				JSONArray responseArray = (JSONArray)jsonParser.nextValue();
				for (int i = 0; i < responseArray.length(); i++)
				{
					JSONObject obj = responseArray.getJSONObject(i);
					Contact contact = new Contact();
					contact.fromJson(obj);
					contact.setUserId(user.getUserId());
					if (contact.getId() > 0)
					{
						contacts.add(contact);
					}
				}

				// 对数组进行排序
				Collections.sort(contacts);

				user.setContacts(contacts);
			}
			catch (JSONException e)
			{
				L.e(e);
				response.setError(Constants.ErrorCodes.NET_DATA_ERROR);
				response.setErrorMessage("JSON格式错误");
			}
		}

		// The event is posted before the contacts are written to the database.
		RyEvent.post(new ContactEvent(ContactEvent.EventCode.LIST, response.getError(), response.getErrorMessage()));

		// 将数据保存到本地
		if (contacts != null && contacts.size() > 0)
		{
			Contact.queryByUserId(this.userPlatform.getContext(), this.userPlatform.getUser().getUserId());
			Contact.saveContactsToDb(this.userPlatform.getContext(), contacts);
		}
	}

	private void onEditContactResponse(Response response)
	{
		L.d("ContactTask.onEditContactResponse()");
		Contact contact = (Contact)data.getSerializable("contact");
		// id为0表示新增联系人
		boolean isAdd = contact.getId() == 0;
		if (response.getError() == Constants.ErrorCodes.SUCCESS)
		{
			try
			{
				if (contact.getId() == 0)
				{
					// 先获取id
					JSONTokener jsonParser = new JSONTokener(response.getData());
					JSONObject responseObject = (JSONObject)jsonParser.nextValue();
					// Utils.parseNumber is given 0 as its fallback.
					long id = Utils.parseNumber(responseObject.getString("id"), 0L);
					contact.setId(id);

					// 将联系人加入列表并重新排序
					List<Contact> contacts = this.userPlatform.getUser().getContacts();
					// The contact joins the in-memory list only if a list has already been loaded.
					if (contacts != null)
					{
						contacts.add(contact);
						Collections.sort(contacts);
					}
				}

				// 更新数据库
				contact.setUserId(this.userPlatform.getSession().getUserId());
				contact.saveToDb(this.userPlatform.getContext());
			}
			catch (JSONException e)
			{
				L.e(e);
				response.setError(Constants.ErrorCodes.NET_DATA_ERROR);
				response.setErrorMessage("JSON格式错误");
			}
		}

		if (isAdd)
		{
			RyEvent.post(new ContactEvent(ContactEvent.EventCode.ADD, response.getError(), response.getErrorMessage()));
		}
		else
		{
			RyEvent.post(new ContactEvent(ContactEvent.EventCode.EDIT, response.getError(), response.getErrorMessage()));
		}
	}

	private void onDeleteContactResponse(Response response)
	{
		L.d("ContactTask.onEditContactResponse()");

		if (response.getError() == Constants.ErrorCodes.SUCCESS)
		{
			long id = data.getLong("id");
			// The stored contact row and the in-memory entry are removed only for a non-zero id.
			if (id != 0)
			{
				// 将数据库中的数据删除
				Contact.deleteById(this.userPlatform.getContext(), id);

				// 将前台的数据删除
				List<Contact> contacts = this.userPlatform.getUser().getContacts();
				if (contacts != null)
				{
					// Only the first contact with a matching id is removed, and the loop stops
					// right after the removal.
					for (Contact contact : contacts)
					{
						if (id == contact.getId())
						{
							contacts.remove(contact);
							break;
						}
					}
				}
			}
		}

		RyEvent.post(new ContactEvent(ContactEvent.EventCode.DELETE, response.getError(), response.getErrorMessage()));
	}
}
