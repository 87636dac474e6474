/*
 * Checks AddressHelper under Robolectric in two ways: that the three levels of address data point
 * at each other with no orphans, and that single lookups return fixed entries for known codes and
 * names.
 */
package Fast.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * AddressHelper reads the shipped address files: every city and area hangs under an existing
 * parent, and the lookups by code and by name find them.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressHelperTest {

	@Test
	public void filesLinkProvincesCitiesAreas() {
		List<AddressHelper.Province> provinces = AddressHelper.getProvinceAllList();
		assertTrue(provinces.size() > 0);
		for (AddressHelper.City city : AddressHelper.getCityAllList()) {
			// The message is the city's code, so a failure names the orphan city whose province
			// code matches no province.
			assertTrue(city.code, AddressHelper.getProvinceByCode(city.provincecode) != null);
		}
		for (AddressHelper.Area area : AddressHelper.getAreaAllList()) {
			assertTrue(area.code, AddressHelper.getCityByCode(area.citycode) != null);
		}
		for (AddressHelper.Province p : provinces) {
			// This runs the other way: every province must own at least one city.
			assertTrue(p.name, AddressHelper.getCityListByProvinceCode(p.code).size() > 0);
		}
	}

	@Test
	public void lookups() {
		assertEquals("贵州省", AddressHelper.getProvinceByCode("520000").name);
		// The name passed here is a whole province-city-area string, and the expected result is
		// the city 520300.
		assertEquals("520300", AddressHelper.getCityByName("贵州省遵义市仁怀市").code);
		assertEquals("仁怀市", AddressHelper.getAreaByCode("520382").name);
		assertEquals(2, AddressHelper.getCityListByProvinceCode("440000").size());
		assertEquals(2, AddressHelper.getAreaListByCityCode("520300").size());
		// An unknown code gives null rather than throwing.
		assertNull(AddressHelper.getProvinceByCode("999999"));
	}
}
