package com.daltetro.heads_uppoker.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.daltetro.heads_uppoker.R;

public class ScreenGame extends SurfaceView implements SurfaceHolder.Callback {

   float basedSizeChip; // базовый размер фишки
   String m; // масть
   float sizeText; // размер текста
   float sizeTextBig; // размер текста2
   float y;
   float x;
   String textCard; // значение карты

   Paint paintText = new Paint(); // стиль текста
   Paint paintCardHide = new Paint(); // стиль обратной стороны карты
   Paint paintCardShow = new Paint(); // стиль лицевой стороны карты
   RectF rectFCard = new RectF(); // прямоугольник карты
   Bitmap[] chips = new Bitmap[4]; // изображения фишек
   Context mContext;

   // метод отрисовки отдельной карты
   private void drawCard(Canvas canvas, Card card, Paint paint) {
      if (card.isShow()) {

         // restore undoes the rotation, so it affects only this card. Face-down cards are never
         // rotated.
         canvas.save();
         canvas.rotate(card.getRotate(), card.getCoordinata().x, card.getCoordinata().y); // для повёрнутых карт
//        создаём подложку под данные карты (текст) в скруглённом прямоугольнике
         rectFCard.set(card.getCoordinata().x - x / 70 * 5, card.getCoordinata().y - x / 70 * 7,
                 card.getCoordinata().x + x / 70 * 5, card.getCoordinata().y + x / 70 * 7);
         canvas.drawRoundRect(rectFCard, x / 35, x / 35, paintCardShow); // прямоугольник, скруглённый по краям
//        вызываем метод вывода значений карты (текст)
         drawValueCard(canvas, card, paint);
         canvas.restore();
      } else {
         // создаём подложку в скруглённом прямоугольнике
         rectFCard.set(card.getCoordinata().x - x / 70 * 5, card.getCoordinata().y - x / 70 * 7,
                 card.getCoordinata().x + x / 70 * 5, card.getCoordinata().y + x / 70 * 7);
         // The face paint is drawn first and the back paint is layered over it.
         canvas.drawRoundRect(rectFCard, x / 35, x / 35, paintCardShow);
         // рисуем поверх обратную сторону карты
         rectFCard.set(card.getCoordinata().x - x / 70 * 5, card.getCoordinata().y - x / 70 * 7,
                 card.getCoordinata().x + x / 70 * 5, card.getCoordinata().y + x / 70 * 7);
         canvas.drawRoundRect(rectFCard, x / 35, x / 35, paintCardHide);
      }
   }

   // метод вывода значений карты (текст)
   void drawValueCard(Canvas canvas, Card card, Paint paint) {
//   расшифровка карты: название карты, масть и цвет шрифта по её номеру
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(sizeText);
      // для Пик
      if (card.getCard() >= 1000000) {
         textCard = Integer.toString(card.getCard() / 1000000);
         if (card.getCard() / 1000000 == 1) textCard = "A";
         if (card.getCard() / 1000000 == 13) textCard = "K";
         if (card.getCard() / 1000000 == 12) textCard = "Q";
         if (card.getCard() / 1000000 == 11) textCard = "J";
         paint.setColor(Color.BLACK);
         m = "\u2660";
      }
      // для Черви
      if (card.getCard() <= 130000 & card.getCard() >= 10000) {
         textCard = Integer.toString(card.getCard() / 10000);
         if (card.getCard() / 10000 == 1) textCard = "A";
         if (card.getCard() / 10000 == 13) textCard = "K";
         if (card.getCard() / 10000 == 12) textCard = "Q";
         if (card.getCard() / 10000 == 11) textCard = "J";
         paint.setColor(Color.RED);
         m = "\u2665";
      }
      // для Бубны
      if (card.getCard() <= 1300 & card.getCard() >= 100) {
         textCard = Integer.toString(card.getCard() / 100);
         if (card.getCard() / 100 == 1) textCard = "A";
         if (card.getCard() / 100 == 13) textCard = "K";
         if (card.getCard() / 100 == 12) textCard = "Q";
         if (card.getCard() / 100 == 11) textCard = "J";
         paint.setColor(Color.RED);
         m = "\u2666";
      }
      // для Трефы
      if (card.getCard() <= 13 & card.getCard() >= 1) {
         textCard = Integer.toString(card.getCard());
         if (card.getCard() == 1) textCard = "A";
         if (card.getCard() == 13) textCard = "K";
         if (card.getCard() == 12) textCard = "Q";
         if (card.getCard() == 11) textCard = "J";
         paint.setColor(Color.BLACK);
         m = "\u2663";
      }
      // The rank is drawn above the card centre and the suit symbol below it, both offset in
      // proportion to y.
      canvas.drawText(textCard, (float) (card.getCoordinata().x - 0.020 * y),
              (float) (card.getCoordinata().y - 0.021 * y), paint);
      paint.setTextSize(sizeTextBig);
      canvas.drawText(m, (card.getCoordinata().x),
              (float) (card.getCoordinata().y + 0.040 * y), paint);
   }

   // метод отрисовки фишек
   private void drawChips(Coordinata coordinata, int currentBet, Canvas canvas) {

      // A zero bet draws nothing, not even the label.
      if (currentBet != 0) {

//        определяем количество фишек каждого типа для отображения
         int startValueChips[] = {500, 100, 25, 5};
         int chipsSum[] = {0, 0, 0, 0};
         int currentCardValue = currentBet;
         // Greedy split into 500, 100, 25 and 5 chips, where the expression on the next line is
         // plain integer division. Example: 640 gives 1, 1, 1 and 3 chips, and a remainder below 5
         // draws no chip.
         for (int i2 = 0; i2 < 4; i2++) {
            if (currentCardValue != 0 & i2 < 4) {
               chipsSum[i2] = (currentCardValue - currentCardValue % startValueChips[i2]) / startValueChips[i2];
               currentCardValue = currentCardValue % startValueChips[i2];
            }
         }
//        отрисовка фишек
         for (int i = 0; i < 4; i++) {
            // Each further chip in a pile moves a tenth of the chip size up and right, so the pile
            // looks stacked.
            for (int i1 = 0; i1 < chipsSum[i]; i1++) {
               if (i < 2)// первый и второй тип фишек
               {
                  canvas.drawBitmap(chips[i], (basedSizeChip / 10) * i1 - basedSizeChip * i + coordinata.x - basedSizeChip,
                          coordinata.y - basedSizeChip - (basedSizeChip / 10) * i1 - basedSizeChip, paintCardShow);
               } else // третий и четвертый тип фишек
               {
                  canvas.drawBitmap(chips[i], (basedSizeChip / 10) * i1 - basedSizeChip * i + basedSizeChip + coordinata.x,
                          coordinata.y - (basedSizeChip / 10) * i1 - basedSizeChip, paintCardShow);
               }
            }
         }
//        отображаем количество ставки
         if (chipsSum[1] > 0) {
            canvas.drawText(String.valueOf(currentBet), coordinata.x - basedSizeChip * 2,
                    coordinata.y - (basedSizeChip / 2) - basedSizeChip, paintText);
         } else if (chipsSum[0] > 0) {
            canvas.drawText(String.valueOf(currentBet), coordinata.x - basedSizeChip,
                    coordinata.y - (basedSizeChip / 2) - basedSizeChip, paintText);
         } else if (chipsSum[3] > 0) {
            canvas.drawText(String.valueOf(currentBet), coordinata.x - basedSizeChip * 2,
                    coordinata.y - (basedSizeChip / 2), paintText);
         } else
            canvas.drawText(String.valueOf(currentBet), coordinata.x - basedSizeChip,
                    coordinata.y - (basedSizeChip / 2), paintText);
      }
   }

   // создание битмапа 9x9 с крестом на цветном фоне
   private Bitmap makeBitmap() {
      int widthBitmap = 9;
      int heightBitmap = 9;
      // Two corner-to-corner lines draw a diagonal cross over the background colour.
      Bitmap local = Bitmap.createBitmap(widthBitmap, heightBitmap, Bitmap.Config.RGB_565);
      Canvas localCanvas = new Canvas(local);
      localCanvas.drawColor(mContext.getResources().getColor(R.color.red_mast));
      Paint locaPaint = new Paint();
      locaPaint.setColor(mContext.getResources().getColor(R.color.text_1));
      localCanvas.drawLine(0, 0, 9, 9, locaPaint);
      localCanvas.drawLine(0, 9, 9, 0, locaPaint);
      return local;
   }

}
