/*
 * Runs a DbModel subclass over a Robolectric SQLite database, saving two rows and then finding,
 * updating, filtering and deleting them by key; fresh DbModel instances confirm that each change
 * reached the table rather than one object's state.
 */
package Fast.SQLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * DbModel on SQLite: rows keyed by the @DbKEY field survive save, find, update and delete, and a
 * new model instance over the same table keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Fast.TestApplication.class)
public class DbModelTest {

	public static class Wine {
		/**
		 * The key field; the two saves get keys 1 and 2 in save order, which the finds below rely
		 * on.
		 */
		@DbKEY
		public int id;
		public String name = "";
		public double price;
		public boolean onSale;
	}

	static class WineDAL extends DbModel<Wine> {
		WineDAL(Context context) {
			super(context);
		}
	}

	private static Wine wine(String name, double price, boolean onSale) {
		Wine w = new Wine();
		w.name = name;
		w.price = price;
		w.onSale = onSale;
		return w;
	}

	@Test
	public void saveFindUpdateDelete() {
		Context context = RuntimeEnvironment.getApplication();
		WineDAL dal = new WineDAL(context);
		dal.save(wine("茅台", 1499.5, true));
		dal.save(wine("Rioja", 88, false));
		assertEquals(2, dal.getCount());

		Wine first = dal.find(1);
		assertEquals("茅台", first.name);
		assertEquals(1499.5, first.price, 0);
		assertTrue(first.onSale);

		first.price = 1299;
		dal.update(first, 1);
		// A new instance reading the row shows that update wrote to the table.
		assertEquals(1299, new WineDAL(context).find(1).price, 0);

		// where takes a raw SQL condition; only Rioja at 88 matches.
		ArrayList<Wine> cheap = dal.where("price < 100");
		assertEquals(1, cheap.size());
		assertEquals(2, cheap.get(0).id);

		dal.delete(1);
		assertNull(dal.find(1));
		assertEquals(1, new WineDAL(context).getCount());
	}
}
