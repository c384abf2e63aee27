/*
 * Displays a number as fixed-width, right-aligned text. It can jump straight to a value with
 * setNum or count towards one over time with addToNum. updateNums rewrites the characters of one
 * reused buffer in place, and act advances a running count each frame.
 */
package com.gallatia.casino.slot.minigame;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * 专门制作数字增加的文本框 右对齐
 */
public class MiniLabel extends Label {

  private static char[] numChar = { '0', '1', '2', '3', '4', '5', '6', '7',
                                   '8', '9' };
  private int tarNum;
  private float duration;
  private float time;
  private int size;
  private boolean needZero;
  private int intNum;

  private StringBuilder text;

  /**
   * 
   * @param needZero 如果 123 需要写成 0000000123 则为true 否则123
   */
  public MiniLabel(Label.LabelStyle style, int size, boolean needZero) {
    super("", style);
    this.size = size;
    this.needZero = needZero;
    intNum = 0;
    // 右对齐
    setAlignment(16);
    text = new StringBuilder(size);
    // 初始化位数
    for (int i = 0; i < size; ++i) {
      text.append(' ');
    }
    setText(text);
  }

  public void setNum(int num) {
    intNum = num;
    updateNums(num);
  }

  public int getNum() {
    return intNum;
  }

  /**
   * 在原先的基础上累计.
   * 
   * @param num 目标number
   * @param timeStep 采用直线的方法 拟合区间需要的时间
   */
   public void addToNum(int num, float timeStep) {
     // Only sets the target; act interpolates from the current intNum, which stays fixed until the
     // time runs out. Example: counting from 100 to 200 over 2 s shows 125 at 0.5 s.
     tarNum = num;
     duration = timeStep;
     time = 0f;
   }


   private void updateNums(int num) {
     int i = 0;

     // Writes digits from the right; for 42 with size 5 it fills positions 4 and 3, then pads
     // positions 2 to 0. A number longer than size keeps only its lowest size digits.
     for (i = 0; i < size; ++i) {
       int tmpNum = num % 10;
       text.setCharAt(size - i - 1, numChar[tmpNum]);
       num /= 10;
       if (num == 0) {
         break;
       }
     }
     ++i;
     for (; i < size; ++i) {
       if (needZero) {
         text.setCharAt(size - i - 1, '0');
       } else {
         text.setCharAt(size - i - 1, ' ');
       }
     }
     setText(text);
   }

   @Override
   public void act(float delta) {
     if (duration > 0) {
       time += delta;

       if (time > duration) {
         intNum = tarNum;

         time = 0f;
         duration = 0f;
         updateNums(intNum);
       } else {
         // 拟合数值
         updateNums(intNum + (int) ((time / duration) * (tarNum - intNum)));
       }
     }
     super.act(delta);
   }

}
