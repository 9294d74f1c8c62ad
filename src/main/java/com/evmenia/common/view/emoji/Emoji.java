package com.evmenia.common.view.emoji;

import com.evmenia.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One emoji: the text it is stored as in posts ("{emoji_01}": its drawable's name in braces, so an
 * editor can delete it whole and UiTool.dealImageString can show the picture) and that picture.
 */
public class Emoji {

	private static final List<Emoji> ALL;

	static {
		List<Emoji> list = new ArrayList<Emoji>();
		list.add(new Emoji("{emoji_01}", R.drawable.emoji_01));
		list.add(new Emoji("{emoji_02}", R.drawable.emoji_02));
		list.add(new Emoji("{emoji_03}", R.drawable.emoji_03));
		list.add(new Emoji("{emoji_04}", R.drawable.emoji_04));
		list.add(new Emoji("{emoji_05}", R.drawable.emoji_05));
		list.add(new Emoji("{emoji_06}", R.drawable.emoji_06));
		list.add(new Emoji("{emoji_07}", R.drawable.emoji_07));
		list.add(new Emoji("{emoji_08}", R.drawable.emoji_08));
		ALL = Collections.unmodifiableList(list);
	}

	private final String content;
	private final int imageId;

	private Emoji(String content, int imageId) {
		this.content = content;
		this.imageId = imageId;
	}

	public String getContent() {
		return content;
	}

	public int getImageId() {
		return imageId;
	}

	/** Every emoji, in the order the panel shows them. */
	public static List<Emoji> getEmojis() {
		return ALL;
	}
}
