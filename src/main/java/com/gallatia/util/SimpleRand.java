/*
 * Seedable 48-bit linear congruential generator: setSeed scrambles the seed, and each call to next
 * advances the state once and returns its top bits.
 */
package com.gallatia.util;

public class SimpleRand
{
    private static final long multiplier = 0x5DEECE66DL;
    private static final long addend = 0xBL;
    private static final long mask = (1L << 48) - 1;
    
    private long seed;

    public SimpleRand()
    {
        this(System.currentTimeMillis());
    }

    public SimpleRand(long seed)
    {
        setSeed(seed);
    }

    synchronized public void setSeed(long seed)
    {
        this.seed = (seed ^ multiplier) & mask;
    }

    synchronized protected int next(int bits)
    {
        long nextseed = (seed * multiplier + addend) & mask;
        seed = nextseed;
        return (int) (nextseed >>> (48 - bits));
    }

    public int nextInt(int range)
    {
        next(32);
        // The whole 48-bit state is never negative, so results fall in 0 to range-1; a range of
        // zero throws ArithmeticException.
        return (int)(seed%range);
    }

    public long nextLong()
    {
        // it's okay that the bottom word remains signed.
        return ((long) next(32) << 32) + next(32);
    }

    
    public boolean nextBool()
    {
        next(32);
        // Returns the parity of the full state after one step.
        if( seed % 2 == 0 ) return true;
        else return false;
    }
}
