/*
 * Immutable value holding the event store's limits, with equals, hashCode and toString all based
 * on the same five fields. DEFAULT sets 10485760 bytes (10 MiB) of storage, a cleanup age of
 * 604800000, load batches of 200, a 10000 ms critical-section timeout and 81920 bytes of blob per
 * row.
 */
package storage.events;

import app.util.NameUtil;

public final class EventStoreConfig {
    /**
     * The constructor takes eventCleanUpAge second, so the arguments do not follow the field
     * order.
     */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(10485760L, 604800000L, 200, 10000, 81920);

    public final long maxStorageSizeInBytes;

    public final int loadBatchSize;

    public final int criticalSectionEnterTimeoutMs;

    public final long eventCleanUpAge;

    public final int maxBlobByteSizePerRow;

    public EventStoreConfig(long maxStorageSizeInBytes, long eventCleanUpAge, int loadBatchSize, int criticalSectionEnterTimeoutMs, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventStoreConfig) {
            EventStoreConfig other = (EventStoreConfig) o;
            return maxStorageSizeInBytes == other.maxStorageSizeInBytes
                    && loadBatchSize == other.loadBatchSize
                    && criticalSectionEnterTimeoutMs == other.criticalSectionEnterTimeoutMs
                    && eventCleanUpAge == other.eventCleanUpAge
                    && maxBlobByteSizePerRow == other.maxBlobByteSizePerRow;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long maxStorage = maxStorageSizeInBytes;
        // Each field is xor-mixed and multiplied by 1000003 in a fixed order; a long is folded by
        // xoring its high and low 32-bit halves. Equal configs therefore always hash alike.
        int h = ((((int) (maxStorage ^ maxStorage >>> 32) ^ 1000003) * 1000003 ^ loadBatchSize) * 1000003 ^ criticalSectionEnterTimeoutMs) * 1000003;
        long cleanUpAge = eventCleanUpAge;
        return (h ^ (int) (cleanUpAge >>> 32 ^ cleanUpAge)) * 1000003 ^ maxBlobByteSizePerRow;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("EventStoreConfig{maxStorageSizeInBytes=").append(maxStorageSizeInBytes)
                .append(", loadBatchSize=").append(loadBatchSize).append(", criticalSectionEnterTimeoutMs=").append(criticalSectionEnterTimeoutMs)
                .append(", eventCleanUpAge=").append(eventCleanUpAge).append(", maxBlobByteSizePerRow=");
        return NameUtil.appendAndBuild(maxBlobByteSizePerRow, "}", builder);
    }
}
