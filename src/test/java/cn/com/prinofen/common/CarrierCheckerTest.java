package cn.com.prinofen.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The carrier of a number decides whether a conversation may go to SMS and which carrier a
 * stranger's number is shown with.
 */
public class CarrierCheckerTest {

	@Test
	public void numberSegmentsTellTheCarrier() {
		assertTrue(CarrierChecker.isCmccNumber(null, 13800138000L));
		assertTrue(CarrierChecker.isChinaMobile(null, 15912345678L));
		assertFalse(CarrierChecker.isCmccSubscriber(null, 13012345678L));
		assertTrue(CarrierChecker.isCuccSubscriber(null, 13012345678L));
		assertTrue(CarrierChecker.isCtSubscriber(null, 18912345678L));
		assertFalse(CarrierChecker.isCtSubscriber(null, 13800138000L));
	}

	@Test
	public void countryCodeIsIgnoredAndOtherNumbersBelongToNoCarrier() {
		assertTrue(CarrierChecker.isMobileCarrier(null, 8613800138000L));
		assertFalse(CarrierChecker.isCmccNumber(null, 1380013800L));
		assertFalse(CarrierChecker.isCmccNumber(null, 23800138000L));
		assertFalse(CarrierChecker.isCmccNumber(null, 12345L));
	}
}
