/* Stand-in for the Lachesis keep-alive library's AlexListener (com.lachesis, not served by any registry): where the library's stats events go. No daemon runs (see LachesisManager), so no event is ever sent to it. */
package com.lachesis.common;

import android.os.Bundle;

public interface AlexListener {
    void log(int noticeCode, Bundle parameters);
}
