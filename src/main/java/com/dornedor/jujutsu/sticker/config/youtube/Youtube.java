package com.dornedor.jujutsu.sticker.config.youtube;

import com.dornedor.jujutsu.sticker.config.fb.Fanpage;

/** The YouTube channel: like the Facebook page, a link that the config turns on. */
public class Youtube extends Fanpage {
}
