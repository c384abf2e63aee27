/*
 * Moves who a tenth of the way toward target, rounded to tens or hundreds, or snaps straight to
 * target.
 */
package com.gallatia.util;

public class ShitAlgorithm
{
    public static long IntegerApproach(long who,long target,int mindiff){
        long diff = target-who;
        if(diff!=0&&diff>mindiff&&(diff>9||diff<-9))
        {
            // step a tenth of the way, rounded to a coarse unit
            diff = diff / 10;
            // For example, who 0 and target 555 give 55, then 50; target 5000 gives 500, which
            // stays 500.
            if(diff<=99&&diff>=-99)
            {
                diff = (diff / 10) * 10;
            }
            else
            {
                diff = (diff / 100) * 100;
            }

            if(diff!=0)
            {
                return who + diff;
            }

        }
        return target;
    }
}
