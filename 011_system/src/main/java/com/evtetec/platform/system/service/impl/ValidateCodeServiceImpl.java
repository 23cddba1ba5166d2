/*
 * Check-code generator. getCreateCode draws 4 characters from CHARS with SecureRandom.
 * getCreateImg draws the given code onto an 80×30 white RGB image crossed by 6 random lines, one
 * dark random colour per character.
 */
package com.evtetec.platform.system.service.impl;

import com.evtetec.platform.system.service.IValidateCodeService;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.util.Random;

/**
 * 默认验证码: 4位小写字母/数字(校验时输入转为小写再比较), RGB图片(可写为jpg).
 */
public class ValidateCodeServiceImpl implements IValidateCodeService {

	/**
	 * Lower-case letters and digits without i, l, o, 0 and 1, 31 symbols in all, giving 31^4 =
	 * 923,521 possible 4-character codes.
	 */
	private static final String CHARS = "abcdefghjkmnpqrstuvwxyz23456789";
	private static final int WIDTH = 80;
	private static final int HEIGHT = 30;
	private final Random random = new SecureRandom();

	@Override
	public String getCreateCode() {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return code.toString();
	}

	@Override
	public BufferedImage getCreateImg(String code) {
		BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		// 干扰线
		for (int i = 0; i < 6; i++) {
			// nextInt(0xFFFFFF) gives a packed RGB value from 0 to 0xFFFFFE. Color(int) ignores
			// the alpha bits, so the lines are opaque.
			g.setColor(new Color(random.nextInt(0xFFFFFF)));
			g.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
		for (int i = 0; i < code.length(); i++) {
			// Each channel is below 150, which keeps the characters dark against the white
			// background.
			g.setColor(new Color(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Characters sit 18 px apart from x = 6 on a baseline of 23. The fourth character
			// starts at 6 + 3×18 = 60; a fifth would start at 78, at the 80 px edge.
			g.drawString(String.valueOf(code.charAt(i)), 6 + i * 18, 23);
		}
		// Releases the Graphics2D; the drawn image remains valid.
		g.dispose();
		return img;
	}
}
