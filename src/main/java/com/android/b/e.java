package com.android.b;

public final class e implements r {
    // Maximum number of retries
    private final int c = 1;
    // Growth factor of the timeout per retry
    private final float d = 1f;
    // Retries made so far
    private int b;
    // Current timeout
    private int a = 2500;

    @Override
    public final int a() {
        return a;
    }

    @Override
    public final int b() {
        return b;
    }

    @Override
    public final void a(u error) throws u{
        b++;
        // With growth 1 the timeout doubles per call: 2500, then 5000.
        a += (int) (a * d);

        // With maximum 1, the first failure allows a retry; the second rethrows.
        boolean retry = b <= c;
        if (!retry) {
            throw error;
        }
    }
}
