/*
 * Calls the API classes directly against BackendStandIn, which is started before each test. List
 * and map answers parse into models, and a Cached-Date sent back returns a fresh copy with no
 * body. Signed-in writes show in later reads, and error answers carry a code and message. Every
 * request goes through call(), which turns the callback into a return value by idling the main
 * looper until the answer arrives.
 */
package com.beldeno.sdk.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.beldeno.backend.BackendStandIn;
import com.beldeno.sdk.android.model.Account;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.Food;
import com.beldeno.sdk.android.model.FoodLite;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.sdk.android.model.Material;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.MyCounts;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ImageWrapper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

	/**
	 * The Robolectric application serves as the Context for every request.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * This model never gets a token, so requests made with it go out as a guest.
	 */
	private final AccountModel guest = new AccountModel();

	@Before
	public void startBackend() throws Exception {
		// Runs before each test so that every test finds the backend running.
		BackendStandIn.start();
	}

	@Test
	public void listPagesAndMapsAreParsedIntoModels() throws Exception {
		FoodAPI food = new FoodAPI(guest);
		// Page 0 of 成都 holds these three foods in this order, and page 1 is empty.
		assertEquals(Arrays.asList("麻婆豆腐", "宫保鸡丁", "回锅肉"), names(call(cb -> food.getFoodsByArea(ctx, cb, "成都", 0))));
		assertTrue(call(cb -> food.getFoodsByArea(ctx, cb, "成都", 1)).getList().isEmpty());
		// the keyword is encoded once by FoodAPI and must reach the search as written
		assertEquals(Arrays.asList("麻婆豆腐"), names(call(cb -> food.searchFood(ctx, cb, "豆腐", 0))));
		// A word with no match gives an empty list, not an error.
		assertTrue(call(cb -> food.searchFood(ctx, cb, "披萨", 0)).getList().isEmpty());

		MeterialAPI materials = new MeterialAPI(guest);
		@SuppressWarnings("unchecked")
		Map<String, List<Material>> groups = (Map<String, List<Material>>) call(cb -> materials.material(ctx, cb, "肉禽")).getObj();
		// The keys are compared as printed: 禽肉 comes before 畜肉.
		assertEquals("[禽肉, 畜肉]", groups.keySet().toString());
		assertEquals("鸡肉", groups.get("禽肉").get(0).getName());
	}

	@Test
	public void objectCarriesCachedDateAndIsLeftOutWhileTheCopyIsFresh() throws Exception {
		FoodAPI api = new FoodAPI(guest);
		ModelResult first = call(cb -> api.getFood(ctx, cb, 1));
		Food food = (Food) first.getObj();
		assertEquals("麻婆豆腐", food.getName());
		assertEquals("四川", food.getSource());
		// The Cached-Date of the first answer is the value a client keeps with its copy.
		long cached = Long.parseLong(first.getHeader("Cached-Date"));

		// Sending that value back marks the copy as fresh: the answer succeeds with no object and
		// echoes the same date.
		ModelResult fresh = call(cb -> api.getFood(ctx, cb, 1, cached));
		assertTrue(fresh.isSuccess());
		assertNull(fresh.getObj());
		assertEquals(String.valueOf(cached), fresh.getHeader("Cached-Date"));
		// the header went with that one request only
		assertNotNull(call(cb -> api.getFood(ctx, cb, 1)).getObj());
	}

	@Test
	public void signedInWritesShowInLaterReads() throws Exception {
		AccountAPI accounts = new AccountAPI(guest);
		accounts.setNeedAuthorize(false);
		Account account = (Account) call(cb -> accounts.login(ctx, cb, "xiaoming", "123456")).getObj();
		assertEquals("小明", account.getUser().getNickname());
		AccountModel me = new AccountModel();
		me.setToken(account.getToken().getToken());

		FoodAPI food = new FoodAPI(me);
		long before = Long.parseLong(call(cb -> food.getFood(ctx, cb, 1)).getHeader("Cached-Date"));
		assertTrue(call(cb -> food.likeFood(ctx, cb, 1)).isSuccess());
		// The like changes the food after the date taken before it, so this read with that date
		// returns a body again.
		ModelResult after = call(cb -> food.getFood(ctx, cb, 1, before));
		Food liked = (Food) after.getObj();
		assertTrue(liked.isLiked());
		assertEquals(2, liked.getLiked_count());
		// Food 1's count went from 1 to 2, and the user's own liked-food count is also 2.
		assertEquals(2, ((MyCounts) call(cb -> new UserAPI(me).getUserCounts(ctx, cb)).getObj()).getFood_liked_count());

		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ImageWrapper wrapper = new ImageWrapper(ctx, bitmap, "jpeg", ImageWrapper.ImageType.PHOTO);
		Image image = (Image) call(cb -> new ImageAPI(me).addPhoto(ctx, cb, "jpeg", wrapper)).getObj();
		List<Integer> ids = new ArrayList<Integer>(Arrays.asList(image.getId()));
		assertTrue(call(cb -> food.addFoodImages(ctx, cb, 1, ids)).isSuccess());
		List<Image> images = ((Food) call(cb -> food.getFood(ctx, cb, 1)).getObj()).getImages();
		// The uploaded image's id was attached to food 1, so its URL now comes last in the food's
		// images.
		assertEquals(image.getUrl(), images.get(images.size() - 1).getUrl());
		HttpURLConnection served = (HttpURLConnection) new URL(image.getUrl()).openConnection();
		// Fetching the image URL serves as many bytes as the wrapper held, so the upload was
		// stored whole.
		assertEquals(wrapper.getBytes().length, served.getContentLength());
	}

	@Test
	public void errorAnswersReachErrorMessage() throws Exception {
		AccountAPI accounts = new AccountAPI(guest);
		accounts.setNeedAuthorize(false);
		ModelResult wrong = call(cb -> accounts.login(ctx, cb, "xiaoming", "nope"));
		assertFalse(wrong.isSuccess());
		// A wrong password answers with code 102 and this message.
		assertEquals(102, wrong.getError().getCode());
		assertEquals("用户名或密码错误", wrong.getError().getMessage());

		// without a token the like is refused, and it does not count
		ModelResult anonymous = call(cb -> new FoodAPI(guest).likeFood(ctx, cb, 1));
		// A like with no token answers with code 108.
		assertEquals(108, anonymous.getError().getCode());
		// The count is still 1, so the refused like was not stored.
		assertEquals(1, ((Food) call(cb -> new FoodAPI(guest).getFood(ctx, cb, 1)).getObj()).getLiked_count());
	}

	private static List<String> names(ModelResult result) {
		List<String> names = new ArrayList<String>();
		// Each item is cast to FoodLite, and the list order is kept.
		for (Object food : result.getList()) {
			names.add(((FoodLite) food).getName());
		}
		return names;
	}

	/** Runs one request and waits until its result reaches the callback on the main thread. */
	private static ModelResult call(Consumer<HttpCallback> request) throws InterruptedException {
		// A one-element array lets the lambda store the answer.
		final ModelResult[] result = new ModelResult[1];
		request.accept(object -> result[0] = (ModelResult) object);
		// Up to 1000 rounds of a 10 ms sleep followed by a main-looper idle, about ten seconds in
		// all, so that a result posted to the main thread can reach the callback.
		for (int n = 0; n < 1000 && result[0] == null; n++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A null after the last round fails the test with the message no answer.
		assertNotNull("no answer", result[0]);
		return result[0];
	}
}
