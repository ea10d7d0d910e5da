/*
 * Shows the outcome of a detection run on one result screen. A caller packs a Result into an
 * Intent through start, and onCreate unpacks it. onCreate then picks an icon, a text color and a
 * string resource from the resultCode, and sets up a button that just closes the screen. Result is
 * a Parcelable carrier whose writeToParcel and Parcel constructor must write and read the same six
 * fields in the same order.
 */
package com.minonia.selfie.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.minonia.YESUA.R;
import com.minonia.selfie.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ResultActivity extends BaseActivity {

  private static String EXTRA_RESULT = "EXTRA_RESULT";

  /**
   * Builds an explicit Intent that carries the Result as a Parcelable extra. This is the expected
   * entry point, because onCreate reads the extra back and uses it without a null check, so an
   * Intent without it fails at resultCode.
   */
  public static void start(Context context, Result result) {
    Intent intent = new Intent(context, ResultActivity.class);
    intent.putExtra(EXTRA_RESULT, result);
    context.startActivity(intent);
  }

  /**
   * Failure styling is the fail icon and darkPink text. message is a string resource id that
   * getString resolves.
   */
  private void showFailMessage(int message, Result result) {
    AppCompatImageView imageView = findViewById(R.id.resultIcon);
    imageView.setImageResource(R.drawable.icon_result_fail);

    TextView textView = findViewById(R.id.resultMessage);
    textView.setTextColor(getResources().getColor(R.color.darkPink));
    textView.setText(getString(message));
  }

  /**
   * Applies the same view updates as showFailMessage, with the success icon and black text. Both
   * look up resultIcon and resultMessage, so activity_result must already be the content view.
   */
  private void showSuccessMessage(int message, Result result) {
    AppCompatImageView imageView = findViewById(R.id.resultIcon);
    imageView.setImageResource(R.drawable.icon_result_success);

    TextView textView = findViewById(R.id.resultMessage);
    textView.setTextColor(getResources().getColor(R.color.black));
    textView.setText(getString(message));
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before every findViewById below, including the ones inside the show methods, or
    // those lookups return null.
    setContentView(R.layout.activity_result);
    findViewById(R.id.goHome)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Finishing returns to whatever activity sits below in the back stack, and no result
            // is sent back.
            ResultActivity.this.finish();
          }
        });

    // Unparcels the extra through Result.CREATOR.
    Result result = getIntent().getParcelableExtra(EXTRA_RESULT);
    int code = result.resultCode;
    // Only resultCode 0 counts as success. Each listed nonzero code picks its own fail string, and
    // any code not listed falls through to resultCancel with the fail icon: for example, 42 shows
    // resultCancel.
    if (code == 0) {
      showSuccessMessage(R.string.resultSuccess, result);
    } else if (code == 1000) {
      showFailMessage(R.string.resultFail, result);
    } else if (code == 408) {
      showFailMessage(R.string.resultFailTimeOut, result);
    } else if (code == 6002) {
      showFailMessage(R.string.resultFailLost, result);
    } else if (code == 101) {
      showFailMessage(R.string.resultFailLicense, result);
    } else if (code == 6006) {
      showFailMessage(R.string.resultFailLicenseDisable, result);
    } else if (code == 108) {
      showFailMessage(R.string.resultFailDefake, result);
    } else if (code == 109) {
      showFailMessage(R.string.resultFailDefakeFrames, result);
    } else if (code == 107) {
      showFailMessage(R.string.resultFailOnlineTimeOut, result);
    } else if (code == 110) {
      showFailMessage(R.string.resultFailColorTimeOut, result);
    } else if (code == 1102) {
      showFailMessage(R.string.resultFailColor, result);
    } else if (code == 1103) {
      showFailMessage(R.string.resultFailColorLightCaptcha, result);
    } else if (code == 1107) {
      showFailMessage(R.string.resultFailColorWeakLight, result);
    } else if (code == 1105) {
      showFailMessage(R.string.resultFailColorLightCaptchaSample, result);
    } else if (code == 1106) {
      showFailMessage(R.string.resultFailColorSample, result);
    } else if (code == 1104) {
      showFailMessage(R.string.resultFailColorLivenessAgnostic, result);
    } else if (code == 6006) {
      showFailMessage(R.string.resultFailLicenseDisable, result);
    } else {
      showFailMessage(R.string.resultCancel, result);
    }
  }

  /**
   * Holds the outcome of one run. The no-arg constructor leaves bitmapFilePaths and faceRects as
   * empty lists and verify at 0, so writeToParcel can write them before anything is added.
   */
  public static class Result implements Parcelable {

    public int resultCode;
    public String resultMessage;
    public List<String> bitmapFilePaths = new ArrayList<>();
    public String filePath;
    List<Rect> faceRects = new ArrayList<>();
    float verify = 0;
    public static final Creator<Result> CREATOR = new Creator<Result>() {
      @Override
      public Result createFromParcel(Parcel in) {
        return new Result(in);
      }

      @Override
      public Result[] newArray(int size) {
        return new Result[size];
      }
    };

    public Result() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, string, string list, Rect list, float,
     * string. Adding a field means changing this constructor, readFromParcel and writeToParcel
     * together, or every later field reads the wrong bytes.
     */
    protected Result(Parcel in) {
      resultCode = in.readInt();
      resultMessage = in.readString();
      bitmapFilePaths = in.createStringArrayList();
      faceRects = in.createTypedArrayList(Rect.CREATOR);
      verify = in.readFloat();
      filePath = in.readString();
    }

    /**
     * Appends to the list that was created at construction or by unparceling.
     */
    public void addBitmapFilePath(String bitmapFilePath) {
      bitmapFilePaths.add(bitmapFilePath);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * Refills this instance in place, with the same read order as the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
      resultCode = in.readInt();
      resultMessage = in.readString();
      bitmapFilePaths = in.createStringArrayList();
      faceRects = in.createTypedArrayList(Rect.CREATOR);
      verify = in.readFloat();
      filePath = in.readString();
    }

    @Override
    public String toString() {
      // Only the code and the message appear here; the paths, rects, verify and filePath are left
      // out.
      return "code=" + resultCode + "\nmessage=" + resultMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(resultCode);
      dest.writeString(resultMessage);
      dest.writeStringList(bitmapFilePaths);
      dest.writeTypedList(faceRects);
      dest.writeFloat(verify);
      dest.writeString(filePath);
    }
  }
}
