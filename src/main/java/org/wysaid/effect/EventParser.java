/*
 * Maps an event name, ignoring case, to an integer code: 1 for "mouthopen", 2 for "mouthclose",
 * and 0 for "any" or for an unrecognised name, which also logs a warning. A null or empty name
 * gives -1.
 */
package org.wysaid.effect;

import org.wysaid.log.Logger;

public class EventParser
{
    public static int parseEvent(String name)
    {
        if(name == null || name.length() <= 0) {
            return -1;
        }

        if(name.equalsIgnoreCase("mouthopen"))
            return 0x01;
        else if(name.equalsIgnoreCase("any"))
            return 0x00;
        else if(name.equalsIgnoreCase("mouthclose"))
            return 0x02;
        else{

            Logger.warn("FaceTrack","parserEvent: can not recognise event type : " + name);
            return 0x00;
        }
    }

}
