/*
 * Yields random ints in the inclusive range low to high. Each draw takes a double from a static
 * pool of 101 Math.random values shared by all instances: it picks a random slot, returns that
 * slot's value and refills it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

/**
 * iterator that returns random numbers in a given range
 */
public class RandomRange {
	
	  public RandomRange( int low, int high) {
	        this.low = low;
	        this.high = high;
	  }

	  public int next() {
	        // For low 1 and high 10 the span is 10, so a pooled 0.37 gives 1 + 3 = 4.
	        int rand = low + (int) ((high - low + 1) * nextPooled() );
	        if ( rand > high ) {
	              rand = high;
	        }
	        return rand;
	  }

	  /**
	   * simple test routine
	   */
	  public static void main(String args[])
	  {
	        RandomRange iterator0 = new RandomRange( 1, 10 );
	        RandomRange iterator1 = new RandomRange( 0, 1 );
	  }

	  private final static int POOL_SIZE = 101;
	  
	  private int low;
	  private int high;

	  private static double pool[] = new double[ POOL_SIZE ];
	  static {
		    for ( int i = 0 ; i < POOL_SIZE ; i++) {
		    	pool[ i ] = Math.random();
		    }
	  }

	  private static double nextPooled() {
		    int rand = (int) ( POOL_SIZE * Math.random() );
		    if ( rand == POOL_SIZE ) {
		    	rand = POOL_SIZE -1 ;
		    }
		    double ret = pool[rand];
		    pool[rand] = Math.random();
		    return ret;    
	  }
}
