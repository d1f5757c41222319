/*
 * Checks the response parsers, the distance texts and the request URLs directly, without any
 * screen. Each parser gets a body through parse as a UTF-8 stream, or a null stream for no body.
 * The assertions then fix what a caller sees: rows and paging, an error code and message, or null.
 * Several tests set the shared UserPrefs or AppConfig state first. The login parser writes the
 * logged-in user there, and the URL and distance helpers read the user and the fix from it.
 */
package com.lanvovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvovio.app.http.HttpUtils;
import com.lanvovio.app.model.CouponEntity;
import com.lanvovio.app.model.DataEntity;
import com.lanvovio.app.model.HomeJsonDataList;
import com.lanvovio.app.model.ItemEntity;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.model.JsonResult;
import com.lanvovio.app.model.ProductEntity;
import com.lanvovio.app.model.ShopEntity;
import com.lanvovio.app.model.User;
import com.lanvovio.app.parser.CouponParser;
import com.lanvovio.app.parser.HomeListParser;
import com.lanvovio.app.parser.ItemListParser;
import com.lanvovio.app.parser.LoginParser;
import com.lanvovio.app.parser.MsgParser;
import com.lanvovio.app.parser.ProductListParser;
import com.lanvovio.app.parser.ProductParser;
import com.lanvovio.app.parser.ResponseParser;
import com.lanvovio.app.parser.ShopListParser;
import com.lanvovio.app.parser.UserArrayParser;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.UserPrefs;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

/**
 * The rules the jobs rest on: the parsers on good and bad bodies, distance texts, and
 * the request URL.
 */
public class RulesTest extends AppTest {

	/** Parses a body the way ResponseHandler does, from a stream (null = no stream). */
	@SuppressWarnings("unchecked")
	private static <T> T parse(ResponseParser parser, String body) {
		// The body goes in as UTF-8 bytes so the Chinese texts survive. The cast is unchecked, so
		// a wrong expected type shows up as a ClassCastException at the caller's assignment.
		return (T) parser.parse(body == null ? null
				: new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void listParsersGiveTheRowsAndPagingAScreenShows() {
		// The bodies use unquoted keys and single quotes, so these parsers read JSON leniently.
		HomeJsonDataList<ShopEntity> home = parse(new HomeListParser(), "{err_code:0,err_msg:'',data:{total:18,max_id:15,"
				+ "freetry:[{id:'1',title:'纸尿裤'},{id:'2'}],items:[{id:'17',distance:'5.096'},{id:'3',distance:'0.5'}]}}");
		// total stays 18 though only two rows came, so it is the server's count, not the list's
		// size.
		assertEquals(18, home.getTotal());
		assertEquals(15, home.getMaxId());
		// The header's free trials come from "freetry", the rows from "items".
		assertEquals(2, home.getHeaderList().size());
		assertEquals("1", home.getHeaderList().get(0).getId());
		assertEquals("3", home.getList().get(1).getId());

		// "data" may come as a string holding the object; a negative max_id ends since-id paging.
		JsonDataList<ItemEntity> items = parse(new ItemListParser(),
				"{err_code:0,data:'{\"total\":1,\"max_id\":-1,\"items\":[{\"id\":\"2\"}]}'}");
		assertEquals(-1, items.getMaxId());
		assertEquals("2", items.getList().get(0).getId());

		// The profile save answers with "data" as an array; the birthday comes in seconds and is kept in ms.
		JsonDataList<User> saved = parse(new UserArrayParser(), "{err_code:0,data:[{id:'1',birthday:86400}]}");
		// 86400 seconds, one day, is stored as 86400000 ms.
		assertEquals(86400000L, saved.getList().get(0).getBirthday());

		// A claim row opens the item by pid, not by its own id.
		JsonDataList<ProductEntity> claims = parse(new ProductListParser(),
				"{err_code:0,data:{total:1,items:[{id:'2',pid:'5',title:'孕妇奶粉',price:'128'}]}}");
		assertEquals("5", claims.getList().get(0).getPid());
		assertEquals("2", claims.getList().get(0).getId());
	}

	@Test
	public void anErrorEnvelopeKeepsCodeAndMessage() {
		// The replacement server's error shape: data carries flag/msg too.
		JsonDataList<ItemEntity> item = parse(new ItemListParser(),
				"{err_code:500002,err_msg:'商品不存在',data:{flag:500002,msg:'商品不存在'}}");
		// The code and message come from the top-level fields, and the list is null, not empty.
		assertEquals(500002, item.getErrorCode());
		assertEquals("商品不存在", item.getErrorMsg());
		assertNull(item.getList());

		JsonResult coupon = parse(new CouponParser(), "{err_code:1002,err_msg:'已领取过了',data:{flag:1002,msg:'已领取过了'}}");
		assertEquals(1002, coupon.getErrorCode());
		// A coupon error carries no coupon; only the code tells why.
		assertNull(coupon.getRetObj());

		JsonResult apply = parse(new MsgParser(), "{err_code:3,err_msg:'已经领完了',data:{flag:3,msg:'已经领完了'}}");
		assertEquals(3, apply.getErrorCode());
		assertEquals("已经领完了", apply.getErrorMsg());

		JsonDataList<User> profile = parse(new UserArrayParser(), "{err_code:4,err_msg:'请先登录',data:{flag:4,msg:'请先登录'}}");
		assertEquals(4, profile.getErrorCode());
		assertNull(profile.getList());

		JsonResult receipt = parse(new ProductParser(), "{err_code:5,err_msg:'签收失败',data:{flag:5}}");
		// This data has no msg, and the message still comes from err_msg.
		assertEquals("签收失败", receipt.getErrorMsg());
		assertNull(receipt.getRetObj());
		// No err_code means success.
		JsonResult received = parse(new ProductParser(), "{data:[{id:'a1',status:1}]}");
		assertEquals(0, received.getErrorCode());
		assertEquals("a1", ((ProductEntity) received.getRetObj()).getId());
	}

	@Test
	public void badBodiesGiveAFailedResultWithoutACrash() {
		for (ResponseParser parser : new ResponseParser[] { new HomeListParser(), new ItemListParser(),
				new UserArrayParser(), new LoginParser(), new CouponParser(), new MsgParser() }) {
			// A null stream and an empty body both give null, not a result object, from every
			// parser in the array.
			assertNull(parse(parser, null));
			assertNull(parse(parser, ""));
		}
		// Not JSON (e.g. a proxy's error page): the list and login screens get null, the failure view.
		String page = "<html><body>502 Bad Gateway</body></html>";
		assertNull(parse(new HomeListParser(), page));
		assertNull(parse(new ItemListParser(), page));
		assertNull(parse(new UserArrayParser(), page));
		assertNull(parse(new LoginParser(), page));
		// The failed login parse leaves the user logged out.
		assertFalse(UserPrefs.getInstance().isLoggedIn());
		// The coupon claim gets no coupon and no message, so "领取失败！".
		JsonResult coupon = parse(new CouponParser(), page);
		assertNull(coupon.getRetObj());
		assertNull(coupon.getErrorMsg());
		// The message parser likewise gives a result with no message in it.
		assertNull(((JsonResult) parse(new MsgParser(), page)).getRetObj());

		// One entry that is not an object drops the whole page, the paging fields stay.
		JsonDataList<ShopEntity> shops = parse(new ShopListParser(), "{err_code:0,data:{total:3,items:[{id:'1',distance:'1'},7]}}");
		// total 3 is kept even though the rows are dropped.
		assertEquals(3, shops.getTotal());
		assertNull(shops.getList());
		// "data" that is no object: a result with an empty screen.
		JsonDataList<ItemEntity> items = parse(new ItemListParser(), "{err_code:0,data:'oops'}");
		// A string under data that is not an object still counts as success, with code 0 and a
		// null list.
		assertEquals(0, items.getErrorCode());
		assertNull(items.getList());
		// A bad header entry loses only the header; the shops still come.
		HomeJsonDataList<ShopEntity> home = parse(new HomeListParser(), "{data:{freetry:[1,2],items:[{id:'1',distance:'0.2'}]}}");
		assertNull(home.getHeaderList());
		assertEquals("1", home.getList().get(0).getId());
		// Without "freetry" the header is empty, not missing.
		home = parse(new HomeListParser(), "{data:{items:[]}}");
		assertTrue(home.getHeaderList().isEmpty());
	}

	@Test
	public void loginMessageAndCouponAnswers() {
		// A refused login: the flag and message for the toast, and no user is stored.
		JsonResult refused = parse(new LoginParser(), "{err_code:1001,err_msg:'密码错误',data:{flag:1001,msg:'密码错误'}}");
		// Even a refused login yields a DataEntity, holding the server's flag and message and no
		// user.
		DataEntity no = (DataEntity) refused.getRetObj();
		assertEquals(1001, no.getFlag());
		assertEquals("密码错误", no.getMsg());
		assertNull(no.getUser());
		assertFalse(UserPrefs.getInstance().isLoggedIn());
		// No "data" at all: no DataEntity, so the error view.
		assertNull(((JsonResult) parse(new LoginParser(), "{err_code:0}")).getRetObj());

		JsonResult ok = parse(new LoginParser(), "{err_code:0,err_msg:'',data:{flag:200,msg:'登录成功',"
				+ "data:{id:'1',token:'tk9',username:'13800138000',mobile:'13800138000',birthday:1710504000}}}");
		DataEntity yes = (DataEntity) ok.getRetObj();
		// On flag 200 the user inside the nested data object is read and becomes the logged-in
		// user.
		assertEquals(200, yes.getFlag());
		assertEquals("1", yes.getUser().getUserid());
		// The parser itself logs the user in.
		assertTrue(UserPrefs.getInstance().isLoggedIn());
		assertEquals("tk9", UserPrefs.getInstance().getUser().getToken());
		assertEquals("13800138000", UserPrefs.getInstance().getMobile());
		assertEquals("13800138000", UserPrefs.getInstance().getUsername());

		// A message answer without "data" carries no message.
		assertNull(((JsonResult) parse(new MsgParser(), "{err_code:0,data:null}")).getRetObj());

		// Only the first claimed coupon is read; its code becomes the voucher.
		JsonResult claimed = parse(new CouponParser(), "{err_code:0,data:[{id:'c1',code:'8800123456',cid:'7'},{id:'c2',code:'x'}]}");
		CouponEntity coupon = (CouponEntity) claimed.getRetObj();
		assertEquals("c1", coupon.getId());
		assertEquals("8800123456", coupon.getCode());
		// An empty array gives no coupon at all.
		assertNull(((JsonResult) parse(new CouponParser(), "{err_code:0,data:[]}")).getRetObj());
	}

	@Test
	public void distancesInKmOrMetres() {
		AppConfig.getInstance().setLatitude(31.2304);
		AppConfig.getInstance().setLongitude(121.4737);
		// From the device's own fix, above 1000 m in km with two decimals, else whole metres.
		assertEquals("500 米", CommonUtils.distanceText(31.2349, 121.4737));
		assertEquals("1.00 千米", CommonUtils.distanceText(31.2394, 121.4737));
		// The server's km: from 1 km in km, below in metres.
		assertEquals("1.00 千米", CommonUtils.formatDistance("1"));
		// 0.999 km stays below 1 km and shows as 999 whole metres.
		assertEquals("999 米", CommonUtils.formatDistance("0.999"));
		// A shop without a distance falls back to 0 m.
		assertEquals("0 米", CommonUtils.formatDistance(""));
	}

	@Test
	public void requestUrlCarriesUserAndLocation() {
		String login = "http://club.lanvovio.com/rest/api/user/login/username=13800138000&password=123456";
		// Logged out: the URL as it is, pairs (GET) glued on unencoded.
		assertEquals(login, HttpUtils.buildUrl(login, null, app));
		assertEquals(login + "&a=1&b=x y", HttpUtils.buildUrl(login,
				Arrays.<NameValuePair>asList(new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "x y")), app));

		UserPrefs.getInstance().setUserJson("{\"id\":\"42\",\"token\":\"abc\",\"username\":\"13800138000\"}");
		String list = "http://club.lanvovio.com/rest/api/user/myapply_notget/&page=1&pagesize=20";
		// version is the manifest's versionCode.
		assertEquals(list + "&uid=42&token=abc&version=1", HttpUtils.buildUrl(list, null, app));
		assertEquals(list + "&uid=42&token=abc&version=1&a=1", HttpUtils.buildUrl(list,
				Arrays.<NameValuePair>asList(new BasicNameValuePair("a", "1")), app));
		// An empty base stays empty, even with a user logged in.
		assertEquals("", HttpUtils.appendUserParams("", app).toString());

		// A retry replaces an old fix with the current one.
		AppConfig.getInstance().setLatitude(31.2304);
		AppConfig.getInstance().setLongitude(121.4737);
		// An existing lat and lng are replaced in place with the current fix rather than added a
		// second time.
		assertEquals("http://api.example/rest/api/shop/nearbyshop/?lat=31.2304&lng=121.4737",
				CommonUtils.appendLocation("http://api.example/rest/api/shop/nearbyshop/?lat=0.0&lng=0.0"));
		String since = "http://api.service.example/rest/api/freetry/list/?by=id&ord=desc&status=0&hidecontent=1";
		// A URL with no location gets lat and lng appended with '&' after its query.
		assertEquals(since + "&lat=31.2304&lng=121.4737", CommonUtils.appendLocation(since));
		assertEquals(since + "&lat=31.2304&lng=121.4737", CommonUtils.appendLocation(since + "&lat=1.5&lng=2.5"));
	}
}
