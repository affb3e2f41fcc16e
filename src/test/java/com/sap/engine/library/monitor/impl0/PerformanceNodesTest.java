/*
 * Drives each numeric and time-based monitor node directly, with no connector, and checks what it
 * derives from the reported values: the current value, the minimum and maximum, the status colour
 * under thresholds with hysteresis bands, the time on true and on false, rates and usage
 * percentages, and the formatted value string. The tests that measure time sleep for real, so they
 * assert lower or upper bounds rather than exact values. The root monitor node is a static
 * instance, so it is deleted after every test to keep one test's tree out of the next.
 */
package com.sap.engine.library.monitor.impl0;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.engine.library.monitor.MonitorThresholds;
import com.sap.engine.library.monitor.Util;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PerformanceNodesTest {

  @AfterEach
  void reset() {
    AbstractMonitorNode.deleteRootInstance();
  }

  /** Lets time pass, so that the interval up to the next value can be measured. */
  private static void pause(long millis) throws InterruptedException {
    Thread.sleep(millis);
  }

  @Test
  void numbersKeepMinAndMax() throws Exception {
    IntegerMonitorNode integer = new IntegerMonitorNode("int");
    LongMonitorNode longNode = new LongMonitorNode("long");
    DoubleMonitorNode doubleNode = new DoubleMonitorNode("double");
    FloatMonitorNode floatNode = new FloatMonitorNode("float");
    // Before the first value, the string is this fixed message rather than a number.
    assertEquals("No value has been reported yet", integer.getMostSignificantValueAsString());
    // The last value is 4, the lowest 3 and the highest 9. So the long node sees 103 to 109, the
    // double node 1.5 to 4.5, and the negated float node -9 to -3, where -9 comes from the highest
    // input.
    int[] values = {5, 3, 9, 4};
    for (int i = 0; i < values.length; i++) {
      integer.setValue(values[i]);
      longNode.setValue(values[i] + 100L);
      doubleNode.setValue(values[i] / 2.0);
      floatNode.setValue(-values[i]);
    }
    assertEquals(4, integer.getValue());
    assertEquals(3, integer.getMinValue().getExtremum());
    assertEquals(9, integer.getMaxValue().getExtremum());
    // The minimum 3 is set on the second call and the maximum 9 on the third, so the minimum's
    // time stamp can't be the later one.
    assertTrue(integer.getMinValue().getTimeStamp() <= integer.getMaxValue().getTimeStamp());
    assertEquals(103, longNode.getMinValue());
    assertEquals(109, longNode.getMaxValue());
    assertEquals(1.5, doubleNode.getMinValue());
    assertEquals(4.5, doubleNode.getMaxValue());
    assertEquals(-9f, floatNode.getMinValue());
    assertEquals(-3f, floatNode.getMaxValue());
    integer.setUnit("ms");
    // The unit follows the value after one space, and with a null unit the space still stays,
    // giving "104 ".
    assertEquals("4 ms", integer.getMostSignificantValueAsString());
    longNode.setUnit(null);
    assertEquals("104 ", longNode.getMostSignificantValueAsString());
  }

  @Test
  void thresholdsColourInBothDirectionsWithBands() throws Exception {
    // higher is worse: green below 70, band up to 80, yellow below 90, band up to 95, red above
    IntegerMonitorNode up = new IntegerMonitorNode("up");
    up.setValue(75);
    assertEquals(0, up.getStatusColor());
    // Read from both uses in this test, the arguments are the direction (1 when higher is worse, 0
    // when lower is worse), then green-to-yellow, yellow-to-red, red-to-yellow and
    // yellow-to-green. Setting them alone leaves the colour at 0 until a value or a check comes.
    up.setThresholds(new MonitorThresholds(1, 80, 95, 90, 70));
    assertEquals(0, up.getStatusColor());
    // Rechecking with the same thresholds evaluates the current 75, and from no colour a value in
    // the lower band counts as green.
    up.setThresholdsAndCheck(up.getThresholds());
    assertEquals(1, up.getStatusColor()); // band after unset gives green
    // Traced from green: 85 passes 80 to yellow; 75 and 70 stay yellow, because green needs less
    // than 70; 60 is green; 80 stays green, as it must pass 80; 97 is red; 92 stays red until
    // below 90; 85 is yellow; 95 stays yellow; 96 turns red.
    int[] values = {85, 75, 70, 60, 80, 97, 92, 85, 95, 96};
    int[] colors = {2, 2, 2, 1, 1, 3, 3, 2, 2, 3};
    for (int i = 0; i < values.length; i++) {
      up.setValue(values[i]);
      assertEquals(colors[i], up.getStatusColor(), "value " + values[i]);
    }
    IntegerMonitorNode fresh = new IntegerMonitorNode("fresh");
    fresh.setThresholds(up.getThresholds());
    fresh.setValue(92);
    assertEquals(3, fresh.getStatusColor()); // upper band after unset gives red

    // lower is worse: red below 20, band up to 30, yellow below 50, band up to 60, green above
    DoubleMonitorNode down = new DoubleMonitorNode("down");
    down.setThresholds(new MonitorThresholds(0, 50, 20, 30, 60));
    // Traced from green: 55 stays green in the band down to 50; 40 is yellow; 55 stays yellow, as
    // green needs more than 60; 10 is red; 25 and 30 stay red, as yellow needs more than 30; 45 is
    // yellow; 60 stays yellow; 60.5 is green; 19 drops from green straight to red.
    double[] downValues = {70, 55, 40, 55, 10, 25, 30, 45, 60, 60.5, 19};
    int[] downColors = {1, 1, 2, 2, 3, 3, 3, 2, 2, 1, 3};
    for (int i = 0; i < downValues.length; i++) {
      down.setValue(downValues[i]);
      assertEquals(downColors[i], down.getStatusColor(), "value " + downValues[i]);
    }
    // Removing the thresholds with a check puts the colour back to 0, the colour a node has with
    // no thresholds.
    down.setThresholdsAndCheck(null);
    assertEquals(0, down.getStatusColor());
  }

  @Test
  void booleanAndAvailabilityCreditTheTimeToThePreviousValue() throws Exception {
    BooleanMonitorNode flag = new BooleanMonitorNode("flag");
    AvailabilityMonitorNode avail = new AvailabilityMonitorNode("avail");
    flag.setColorForTrue(1);
    flag.setColorForFalse(3);
    // The nodes were created 20 ms before, and that time is credited to the first value.
    pause(20);
    // the time before the first value goes to that value
    flag.setValue(true);
    avail.setValue(true);
    assertEquals(1, flag.getStatusColor());
    assertTrue(flag.getTimeOnTrueInMilliseconds() >= 20);
    assertEquals(0, flag.getTimeOnFalseInMilliseconds());
    assertEquals(100.0, avail.getAvailability());
    pause(40);
    flag.setValue(false);
    avail.setValue(false);
    assertEquals(3, flag.getStatusColor());
    // This is 20 ms before the first value plus 40 ms until the switch to false.
    assertTrue(flag.getTimeOnTrueInMilliseconds() >= 60);
    pause(20);
    flag.setValue(true);
    avail.setValue(true);
    assertTrue(flag.getTimeOnFalseInMilliseconds() >= 20);
    long onTrue = avail.getTimeOnTrueInMilliseconds();
    long onFalse = avail.getTimeOnFalseInMilliseconds();
    assertTrue(onTrue >= 60 && onFalse >= 20);
    // Availability is the share of true time in percent; with about 60 ms true and 20 ms false it
    // comes to about 75.
    double expected = 100.0 * onTrue / (onTrue + onFalse);
    assertEquals(expected, avail.getAvailability(), 1e-9);
    assertEquals(Util.round(avail.getAvailability()) + " %", avail.getMostSignificantValueAsString());
    // thresholds of an availability node are checked on the percentage
    avail.setThresholdsAndCheck(new MonitorThresholds(0, 100, 99, 99, 100));
    assertEquals(3, avail.getStatusColor());
  }

  @Test
  void frequencyCountsNewEventsPerSecond() throws Exception {
    FrequencyMonitorNode node = new FrequencyMonitorNode("freq");
    // The interval from construction to the first report counts, so 10 events over at least 50 ms
    // give at most 200 per second.
    pause(50);
    node.reportEvents(10);
    double first = node.getFrequency();
    assertTrue(first > 0 && first <= 200, "" + first);
    assertEquals(first, node.getMinFrequency());
    assertEquals(first, node.getMaxFreqency());
    // no new events and a count that went back give frequency 0; the lower count is the new base
    node.reportEvents(10);
    assertEquals(0.0, node.getFrequency());
    node.reportEvents(4);
    assertEquals(0.0, node.getFrequency());
    // The zero rates pull the minimum down to 0.
    assertEquals(0.0, node.getMinFrequency());
    pause(50);
    // Only 2 events are new against the base of 4, over at least 50 ms, so the rate is at most 40
    // per second.
    node.reportEvents(6);
    double second = node.getFrequency();
    assertTrue(second > 0 && second <= 40, "" + second);
    assertEquals(Math.max(first, second), node.getMaxFreqency());
    // The string rounds the frequency and adds " 1/s".
    assertEquals(Util.round(second) + " 1/s", node.getMostSignificantValueAsString());
  }

  @Test
  void durationAveragesIncrements() throws Exception {
    DurationMonitorNode node = new DurationMonitorNode("dur");
    // Higher is worse here: yellow above 60, red above 95.
    node.setThresholds(new MonitorThresholds(1, 60, 95, 90, 50));
    // 200 over 4 gives a current duration of 50, which is green.
    node.increment(4, 200);
    assertEquals(50.0, node.getCurrentDuration());
    assertEquals(1, node.getStatusColor());
    // A negative count is ignored, so the totals stay at 4 and 200.
    node.increment(-1, 5);
    assertEquals(4, node.getTotalNumber());
    assertEquals(200, node.getTotalTime());
    // set gives new totals, and the current duration is taken from the increase: (800 - 200) / (10
    // - 4) = 100, which is red. The average comes from the totals: 800 / 10 = 80.
    node.set(10, 800);
    assertEquals(100.0, node.getCurrentDuration());
    assertEquals(80.0, node.getAverageDuration());
    assertEquals(3, node.getStatusColor());
    // An empty increment gives 0 as the current duration but leaves the colour red.
    node.increment(0, 0);
    assertEquals(0.0, node.getCurrentDuration());
    assertEquals(3, node.getStatusColor());
  }

  @Test
  void qualityRateIsTheRateOfEachIncrement() throws Exception {
    QualityRateMonitorNode node = new QualityRateMonitorNode("quality");
    // Lower is worse, and the thresholds apply to the rate in percent: 0.8 counts as 80, which is
    // below 90 but not below 60, hence yellow.
    node.setThresholds(new MonitorThresholds(0, 90, 60, 70, 95));
    node.addTries(10, 8);
    assertEquals(0.8, node.getCurrentQualityRate(), 1e-9);
    assertEquals(0.8, node.getMinQualityRate(), 1e-9);
    assertEquals(0.8, node.getMaxQualityRate(), 1e-9);
    assertEquals(2, node.getStatusColor());
    assertEquals("80.0 %", node.getMostSignificantValueAsString());
    // more successes than tries: only the totals change
    node.addTries(10, 12);
    assertEquals(0.8, node.getCurrentQualityRate(), 1e-9);
    // The totals are now 20 tries and 20 successes, so the average is 1.0.
    assertEquals(1.0, node.getAverageQualityRate(), 1e-9);
    // The test expects an empty increment to lift the maximum to 1.0 and turn the node green.
    node.addTries(0, 0);
    assertEquals(1.0, node.getMaxQualityRate(), 1e-9);
    assertEquals(1, node.getStatusColor());
    // The current rate comes from the increase over the previous totals of 20 and 20: 5 of 10
    // gives 0.5, which is below 60 % and so red. The average is 25 of 30.
    node.resetTries(30, 25);
    assertEquals(0.5, node.getCurrentQualityRate(), 1e-9);
    assertEquals(25.0 / 30, node.getAverageQualityRate(), 1e-9);
    assertEquals(0.5, node.getMinQualityRate(), 1e-9);
    assertEquals(3, node.getStatusColor());
  }

  @Test
  void counterCacheAndPoolUsage() throws Exception {
    CounterMonitorNode counter = new CounterMonitorNode("counter");
    // Higher is worse here: yellow above 10, red above 20. The sum of 12 gives yellow.
    counter.setThresholds(new MonitorThresholds(1, 10, 20, 15, 5));
    counter.add(5);
    counter.add(7);
    assertEquals(12, counter.getSum());
    assertEquals(2, counter.getStatusColor());
    counter.reset();
    assertEquals(0, counter.getSum());
    assertEquals(2, counter.getStatusColor()); // reset checks nothing
    // set replaces the sum and checks it, and 30 is red.
    counter.set(30);
    assertEquals(30, counter.getSum());
    assertEquals(3, counter.getStatusColor());

    CacheMonitorNode cache = new CacheMonitorNode("cache", 1000);
    cache.setThresholds(new MonitorThresholds(1, 40, 80, 70, 30));
    // 250 of 1000 is 25 %, which is green.
    cache.setCurrentUsage(250);
    assertEquals(25.0, cache.getCurrentUsageInPercent());
    assertEquals(1, cache.getStatusColor());
    // The maximum usage keeps 250 after the usage falls.
    cache.setCurrentUsage(100);
    assertEquals(250, cache.getMaxUsage());
    assertEquals(25.0, cache.getMaxUsageInPercent());
    // Against a size of 200, the current 100 is 50 %, which is yellow. The test expects the
    // maximum percentage to be 50 as well, not 250 / 200.
    cache.setMaxSize(200);
    assertEquals(50.0, cache.getCurrentUsageInPercent());
    assertEquals(50.0, cache.getMaxUsageInPercent());
    assertEquals(2, cache.getStatusColor());
    // With a size of 0, the usage counts as full.
    cache.setMaxSize(0);
    assertEquals(100.0, cache.getCurrentUsageInPercent());

    PoolMonitorNode pool = new PoolMonitorNode("pool");
    pool.setThresholds(new MonitorThresholds(1, 60, 90, 80, 50));
    pool.setMaxPoolSize(60);
    // 15 of 60 is 25 %, green; 90 of 60 is 150 %, red; 40 of 60 is about 66.7 %, below the
    // red-to-yellow mark of 80 but above 60, so yellow.
    pool.setNumberOfCurrentUsedObjects(15);
    assertEquals(1, pool.getStatusColor());
    pool.setNumberOfCurrentUsedObjects(90);
    assertEquals(3, pool.getStatusColor());
    pool.setNumberOfCurrentUsedObjects(40);
    assertEquals(90, pool.getMaxNumberOfCurrentUsedObjects());
    assertEquals(15, pool.getMinNumberOfCurrentUsedObjects());
    assertEquals(2, pool.getStatusColor()); // 66.7 %
    // With a pool size of 0 the usage is 0, which is below 50, so the colour goes from yellow to
    // green.
    pool.setMaxPoolSize(0);
    assertEquals(1, pool.getStatusColor()); // usage 0
    pool.setCurrentPoolSize(12);
    // Unlike the numeric nodes, the pool string puts the unit right after the current pool size,
    // with no space.
    pool.setUnit("conn");
    assertEquals("12conn", pool.getMostSignificantValueAsString());
  }
}
