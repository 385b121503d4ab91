package com.daltetro.heads_uppoker.game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.json.JSONParser;
import com.daltetro.heads_uppoker.tables.InfoTournament;
import com.daltetro.heads_uppoker.tables.TournamentXxx;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenGame extends SurfaceView implements SurfaceHolder.Callback {

	public GamePlayThread _thread = new GamePlayThread(this);
	Context mContext;
	public Dialog dialog;

	ItemMove chipsMove;
	ItemMove dielerMove;
	float sizeTextBig;
	public MessagePlayer messageGame;
	public MessagePlayer messagePlayer1;
	public MessagePlayer messagePlayer2;
	public String id_player = "0";
	public String id_tournament = "0"; 

	long startRequestTime; 
	boolean request_start = false;
	int success = -1;

	float sizeText;
	float x, y;
	Paint paintTableLine = new Paint();
	Paint paintText = new Paint();
	Paint paintTextMessage = new Paint();
	Paint paintTransparent = new Paint();
	Paint paintTime = new Paint();
	Paint paintCardHide = new Paint();
	Paint paintCardShow = new Paint();


	float diameter = 0, strokeWidthRound = 0;
	public TournamentXxx tournamentStepCurent = new TournamentXxx();
	ArrayList<TournamentXxx> tournamentStepNextArrayList = new ArrayList<TournamentXxx>();


	public InfoTournament infoTournament = new InfoTournament();

	Bitmap chips[] = new Bitmap[4];
	boolean steping = false;
	boolean isUptadeCurentPosition = true;
	float basedSizeChip,basedSizeDielerButton;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.e("surfaceChanged", "surfaceChanged");
		tournamentStepCurent = new TournamentXxx();
		steping = false;
		isUptadeCurentPosition = true;
		x = getWidth();
		y = getHeight();
		paintTime.setAntiAlias(true);
		paintTime.setShadowLayer( 5f, 0f, 0f,Color.BLACK);
		paintTableLine.setAntiAlias(true);
		paintTableLine.setColor(mContext.getResources().getColor(R.color.line_of_table));
		paintTableLine.setStyle(Paint.Style.STROKE);
		paintTableLine.setStrokeWidth(2);
		paintText.setAntiAlias(true);
		paintText.setColor(mContext.getResources().getColor(R.color.line_of_table));
		sizeText = y / 35;
		paintText.setTextSize( sizeText);
		sizeTextBig= (y / 35) * 2;

		paintTextMessage.setAntiAlias(true);
		paintTextMessage.setColor(mContext.getResources().getColor(R.color.line_of_table));
		paintTextMessage.setTextSize( sizeText);
		paintTextMessage.setTextAlign(Paint.Align.CENTER);



		paintCardHide.setAntiAlias(true);

		mShader = new BitmapShader(makeBitmap(),
				Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		paintCardHide.setShader(mShader);
		paintCardShow.setAntiAlias(true);
		paintCardShow.setColor(Color.WHITE);
		paintCardShow.setShadowLayer( 3f, 0f, 0f,Color.BLACK);


		paintTransparent.setAntiAlias(true);
		paintTransparent.setColor( Color.argb(50, 0, 0, 0));

		basedSizeChip = (x / 35) * 3;
		basedSizeDielerButton = (x / 35) * 4;

		chips[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chip_500), 
				(int)basedSizeChip, (int)basedSizeChip, true);

		chips[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chip_100), 
				(int)basedSizeChip, (int)basedSizeChip, true);

		chips[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chip_25), 
				(int)basedSizeChip, (int)basedSizeChip, true);

		chips[3] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chip_5), 
				(int)basedSizeChip, (int)basedSizeChip, true);

		dielerButton = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.button_dieler), 
				(int)basedSizeDielerButton, (int)basedSizeDielerButton, true);


		bitmapActionNormal = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.action_normal), 
				(int)((x / 35) * 5), (int)((x / 35) * 5), true);

		bitmapActionPress = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.action_press), 
				(int)((x / 35) * 5), (int)((x / 35) * 5), true);

		bitmapAction = bitmapActionNormal;

		coordinataBank = new Coordinata((x / 35) * 34 , (y / 35) * 16);
		coordinataStackUp = new Coordinata((x / 35) * 12, (y / 35) * 6);
		coordinataStackDown = new Coordinata((x / 35) * 34 , (y / 35) * 34);
		coordinataBetUp = new Coordinata((x / 35) * 23 , (y / 35) * 12);
		coordinataBetDown = new Coordinata((x / 35) * 23, (y / 35) * 26);



		coordinataCardFlop1 = new Coordinata((x / 35) * 5, (y / 35) * 19);
		coordinataCardFlop2 = new Coordinata((x / 35) * 11, (y / 35) * 19);
		coordinataCardFlop3 = new Coordinata((x / 35) * 17, (y / 35) * 19);
		coordinataCardTurn = new Coordinata((x / 35) * 23, (y / 35) * 19);
		coordinataCardRiver = new Coordinata((x / 35) * 29, (y / 35) * 19);

		coordinataCardPlayerUp1 = new Coordinata((x / 35) * 26, (y / 35) * 4);
		coordinataCardPlayerUp2 = new Coordinata((x / 35) * 32, (y / 35) * 4);
		coordinataCardPlayerDown1 = new Coordinata((x / 35) * 4, (y / 35) * 32);
		coordinataCardPlayerDown2 = new Coordinata((x / 35) * 10, (y / 35) * 32);
		
		coordinataDielerUp = new Coordinata((x / 35) * 3, (y / 35) * 12);
		coordinataDielerDown = new Coordinata((x / 35) * 28 , (y / 35) * 26);
		
		coordinataDieler = new Coordinata((x / 35) * 40 , y / 2);

		coordinataCardPlayerUpShow1 = new Coordinata((x / 35) * 15, (y / 35) * 9);
		coordinataCardPlayerUpShow2 = new Coordinata((x / 35) * 21, (y / 35) * 9);
		coordinataCardPlayerDownShow1 = new Coordinata((x / 35) * 15, (y / 35) * 26);
		coordinataCardPlayerDownShow2 = new Coordinata((x / 35) * 21, (y / 35) * 26);
		
		cardFlop1 = new Card();
		cardFlop1.setCoordinata(coordinataDieler);
		
		cardFlop2 = new Card();
		cardFlop2.setCoordinata(coordinataDieler);
		cardFlop3 = new Card();
		
		cardFlop3.setCoordinata(coordinataDieler);
		cardTurn = new Card();
		cardTurn.setCoordinata(coordinataDieler);
		cardRiver = new Card();
		cardRiver.setCoordinata(coordinataDieler);
		
		cardPlayerUp1 = new Card();
		cardPlayerUp1.setCoordinata(coordinataDieler);
		cardPlayerUp2 = new Card();
		cardPlayerUp2.setCoordinata(coordinataDieler);
		cardPlayerDown1 = new Card();
		cardPlayerDown1.setCoordinata(coordinataDieler);
		cardPlayerDown2 = new Card();
		cardPlayerDown2.setCoordinata(coordinataDieler);
		chipsMove = new ItemMove();
		dielerMove = new ItemMove();
		diameter = (x / 35) * 4;
		strokeWidthRound = (x / 35);


		messagePlayer1 = new MessagePlayer(x / 2, y, "hello", sizeText, 0, -1, mContext);
		messagePlayer2 = new MessagePlayer(x / 2, 0, "hello", sizeText, 0, 1, mContext);

		messageGame = new MessagePlayer(x / 2, y / 2, "wait...", sizeText, 0, -1, mContext);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		if(!_thread.isAlive()) {
			_thread = new GamePlayThread (this);
		}
		_thread.setRunning(true);
		_thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		_thread.setRunning(false);

		while (retry) {
			try {  _thread.join();  retry = false; }
			catch (InterruptedException e) {  }
		}
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		Dialog mDialog;
		if( event.getAction() == MotionEvent.ACTION_DOWN){
			if (event.getY() < y / 6)
			{
				InfoPlayerToast();
			}else
			{
				// action button at the bottom centre of the table
				if (event.getX() > (x / 35) * 15 &
						event.getX() < (x / 35) * 20 &
						event.getY() > y - (x / 35) * 5 &
						event.getY() < y){
					bitmapAction = bitmapActionPress;
					mDialog = onCreateDialog(2);
					mDialog.show();
				}else
				{
					if (steping) {
						if (dialog != null)
						{
							if(dialog.isShowing()){
								dialog.dismiss();
							}
						}
						mDialog = onCreateDialog(1);
						mDialog.show();
					}
				}
			}
		}
		if( event.getAction() == MotionEvent.ACTION_UP){
			bitmapAction = bitmapActionNormal;
		}

		return true;
	}

	
	
	Bitmap dielerButton, bitmapActionNormal, bitmapActionPress, bitmapAction;

	Coordinata coordinataBank, coordinataStackUp, coordinataStackDown, coordinataBetUp, coordinataBetDown;
	Coordinata coordinataCardFlop1,coordinataCardFlop2,coordinataCardFlop3,coordinataCardTurn,coordinataCardRiver;
	Coordinata coordinataDieler,coordinataCardPlayerUpShow1,coordinataCardPlayerUpShow2,coordinataCardPlayerDownShow1,coordinataCardPlayerDownShow2;
	Coordinata coordinataCardPlayerDown1,coordinataCardPlayerDown2,coordinataCardPlayerUp1,coordinataCardPlayerUp2;

	Coordinata coordinataDielerUp, coordinataDielerDown;

	Card cardFlop1,cardFlop2,cardFlop3,cardTurn,cardRiver, cardPlayerUp1,cardPlayerUp2,cardPlayerDown1,cardPlayerDown2;
	Shader mShader;

	void ReadServer() {

		// poll the server at most every 3 seconds while no request is running
		if ((System.currentTimeMillis() - startRequestTime >= 3000) & !request_start) {
			request_start = true;
			startRequestTime = System.currentTimeMillis();
			Log.e("ReadServer", " " + tournamentStepCurent.id_rec);

			new Thread(new Runnable() {
				@Override
				public void run() {

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("id_rec", "" + tournamentStepCurent.id_rec));
					params.add(new BasicNameValuePair("id_player", id_player));
					params.add(new BasicNameValuePair("id_tournament", id_tournament));

					JSONParser jsonParser = new JSONParser();  
					// getting JSON Object
					JSONObject json = jsonParser.makeHttpRequest("http://game-server.example/heads_up_poker/new/read_server.php", "GET", params );

					try {
						// Checking for SUCCESS TAG
						success = -1;
						if(json != null) success = json.getInt("success");
						
						if (success == 1) {

							infoTournament.id_player_first_tournament = json.getInt("id_player_first_tournament");
							infoTournament.id_player_second_tournament = json.getInt("id_player_second_tournament");

							infoTournament.status_first = json.getInt("status_first");
							infoTournament.status_second = json.getInt("status_second");
							infoTournament.status_tournament = json.getInt("status_tournament");

							if (tournamentStepCurent.id_rec == 0) {
								infoTournament.name_player = json.getString("name_player");
								infoTournament.gender_player = json.getString("gender_player");
								infoTournament.rating_player = json.getString("rating_player");
								infoTournament.wins_player = json.getString("wins_player");
							}

							JSONArray stepsJSONArray = json.getJSONArray("response1");

							for (int i = 0; i < stepsJSONArray.length(); i++) {
								JSONObject c = stepsJSONArray.getJSONObject(i);
								TournamentXxx tournamentStep = new TournamentXxx();
								tournamentStep.id_rec = c.getInt("id_rec");
								tournamentStep.stack_first= c.getInt("stack_first");
								tournamentStep.stack_second= c.getInt("stack_second");
								tournamentStep.bet_first= c.getInt("bet_first");
								tournamentStep.bet_second= c.getInt("bet_second");
								tournamentStep.bank= c.getInt("bank");
								tournamentStep.dieler_first= c.getInt("dieler_first");
								tournamentStep.dieler_second= c.getInt("dieler_second");
								tournamentStep.step_first= c.getInt("step_first");
								tournamentStep.step_second= c.getInt("step_second");
								tournamentStep.number_step_first= c.getInt("number_step_first");
								tournamentStep.number_step_second= c.getInt("number_step_second");
								tournamentStep.all_in= c.getInt("all_in");
								tournamentStep.type_action= c.getInt("type_action");
								tournamentStep.level_tournament= c.getInt("level_tournament");
								tournamentStep.small_blind= c.getInt("small_blind");
								tournamentStep.time_level= c.getInt("time_level");
								tournamentStep.position_tournament= c.getInt("position_tournament");
								tournamentStep.date_create= c.getString("date_create");
								tournamentStep.number_game_tournament= c.getInt("number_game_tournament");
								tournamentStep.card_f1= c.getInt("card_f1");
								tournamentStep.card_f2= c.getInt("card_f2");
								tournamentStep.card_f3= c.getInt("card_f3");
								tournamentStep.card_t= c.getInt("card_t");
								tournamentStep.card_r= c.getInt("card_r");
								tournamentStep.card_player_first_1= c.getInt("card_player_first_1");
								tournamentStep.card_player_first_2= c.getInt("card_player_first_2");
								tournamentStep.card_player_second_2= c.getInt("card_player_second_2");
								tournamentStep.card_player_second_1= c.getInt("card_player_second_1");

								tournamentStepNextArrayList.add(tournamentStep);
							}
						}

						request_start = false;
					} catch (JSONException e1) {
						request_start = false;
						e1.printStackTrace();
						return;
					}finally
					{
						request_start = false;
					} 

				}
			}).start();

		}


	}

	protected void createToast(String string) {
		LayoutInflater inflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast, null);
		TextView text1 = (TextView) layout.findViewById(R.id.textView1);
		text1.setText(string);
		Toast toast = new Toast(mContext.getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0,8);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
