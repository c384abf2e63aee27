/*
 * Draws a number as a row of digit images spaced dis apart, with optional leading zeros and
 * optional centring. The value is either set at once through setNumber or counted over time
 * through addToNum and act. Values are capped at maxValue, the largest number that fits in size
 * digits. number starts at -1, so the first setNumber always redraws.
 */
package com.gallatia.casino.slot.minigame;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 因为 NumberLabel 他是由一个个png 叠加而成, 所以无法进行padding 等...一些和文本属性有关的，
 * 这里提供一个专门需要middle的label控件
 * 
 */
public class MiniNumberLabel extends Group {

	private final TextureRegionDrawable[] pictures = new TextureRegionDrawable[10];

	private Image[] numbers;

	private int tarNum, number;
	private float duration, time;

	private final int size;

	private float dis;
	private boolean drawZero;
	private boolean needCenter;

	private int maxValue;

	/**
	 * 在中心绘制数字 往往会在midleX 各绘制一半的位数
	 * 
	 * @param pic
	 *            0~9的图片
	 * @param size
	 *            绘制的个数
	 * @param dis
	 *            数字间的距离
	 * @param drawZero
	 *            不够的是否不全为 0
	 * @param needCenter
	 *            最终结果是否根据绘制状态 进行分布
	 */
	public MiniNumberLabel(TextureRegion[] pic, int size, float dis,
			boolean drawZero, boolean needCenter) {

		for (int i = 0; i < 10; ++i) {
			pictures[i] = new TextureRegionDrawable(pic[i]);
		}

		this.size = size;
		this.dis = dis;
		this.drawZero = drawZero;
		this.needCenter = needCenter;

		numbers = new Image[size];
		for (int i = 0; i < size; ++i) {
			numbers[i] = new Image(pictures[0]);
			addActor(numbers[i]);
		}

		number = -1;
		// For example, size 3 gives 999.
		maxValue = (int) Math.pow(10, size) - 1;
	}

	public void setNumber(int number) {
		// 如果不相等才需要渲染
		if (number != this.number) {
			if (number > maxValue) {
				number = maxValue;
			}
			this.number = number;
			updateNumber(number);
		}
	}

	public int getNumber() {
		return number;
	}

	public void updateNumber(int number) {

		// Fills slots from the right; afterwards i is the slot of the leading digit.
		int i = size - 1;

		for (; i >= 0; --i) {
			numbers[i].setVisible(true);
			numbers[i].setDrawable(pictures[number % 10]);
			numbers[i].setPosition(dis * i, 0);
			number /= 10;
			if (number == 0) {
				break;
			}
		}

		// s is half the width of the unused leading slots. Example: size 5, dis 20 and value 42
		// leave i = 3, so s = 30, and centring moves the digits at 60 and 80 to 30 and 50.
		float s = (i * dis) / 2;
		--i;

		for (; i >= 0; --i) {
			if (drawZero) {
				numbers[i].setVisible(true);
				numbers[i].setDrawable(pictures[0]);
				numbers[i].setPosition(dis * i, 0);
			} else {
				numbers[i].setVisible(false);
			}
		}

		if (needCenter) {
			for (int j = 0; j < size; ++j) {
				numbers[j].setX(numbers[j].getX() - s);
			}
		}
	}

	public void addToNum(int number, float duration) {
		this.tarNum = Math.min(number, maxValue);
		this.duration = duration;
		time = 0;
	}

	@Override
	public void act(float delta) {

		if (duration > 0) {
			time += delta;

			if (time > duration) {
				// This bypasses setNumber; tarNum was already clamped in addToNum.
				this.number = tarNum;
				time = 0;
				duration = 0;
				updateNumber(number);
			} else {
				// Treats the initial -1 as 0. number is not updated mid-animation, so progress
				// stays linear from the starting value.
				int from = Math.max(number, 0);
				updateNumber(from
						+ (int) (time / duration * (tarNum - from)));
			}
		}

		super.act(delta);
	}

}
