package mimeTra;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Main {

  // image to be used in the program
  public static final String imageName = "prob1/images/eiffeltower.png";

  // fraction of the width of the original image that will be removed
  public static final double removeFraction = 0.5;

  // every delay milliseconds a seam will either be created or removed
  public static final int delay = 100;

  // Main program window
  private static JFrame frame;

  // Panel containing image and features to highlight seam and remove it
  private static ImageDisplay display;

  // All about the processing.
  private static int numSteps;
  /**
   * Even time steps highlight a seam and odd ones remove it.
   */
  private static int timeStep;

  // Used for scheduling timerTasks that repeat at regular intervals
  private static final Timer timer = new Timer();

  // Used to store the current repeating timerTask
  private static TimerTask currentTask = null;

  // Paused/Unpaused, initially starts paused because no pics shown yet.
  private static boolean paused = true;

  // label showing how many steps have been taken
  private static JLabel stepLabel;

  // buttons to start/pause or reset
  private static JButton startButton, resetButton;

  public static void main(String[] args) {
    // The window is built on the Swing event thread.
    EventQueue.invokeLater(new Runnable() {
      @Override
      public void run() {
        startProgram();
      }
    });
  }

  private static void startProgram() {
    frame = new JFrame("Seam Carving");
    display = new ImageDisplay(imageName);
    setLayout();
    // reset uses stepLabel and the buttons, so it must run after setLayout creates them.
    reset();
    // Scheduled after reset, so the first timer run already sees paused set.
    scheduleTimerTask();
  }

  // takes one additional step in processing
  private static void step() {
    // on even time steps a seam is created (red seam) and on odd ones it is removed
    if (timeStep % 2 == 0)
      display.calculateAndShowBestSeam();
    else
      display.removeBestSeam();
    frame.repaint();
  }

  // schedule a timerTask for performing the processing
  // the processing will be done in time steps where each time step contains:
  //		- creating phase	: highlighting a new seam
  //		- removal phase		: removing the seam highlighted in the previous time step
  private static void scheduleTimerTask() {
    // the anonymous extension of TimerTask provides the run method which will be called
    // at every time step because of the schedule statement at the end of the code
    currentTask = new TimerTask() {
      @Override
      public void run() {
        // the step changes the image and the window, so it is taken on the Swing event thread that paints them
        if (!EventQueue.isDispatchThread()) {
          // Reruns this same task on the event thread and blocks the timer thread until it
          // finishes, so steps never overlap; the return keeps the timer thread from running it
          // again. A thrown exception here ends the timer thread.
          try {
            EventQueue.invokeAndWait(this);
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
          return;
        }
        // The timer keeps firing while paused; each run simply does nothing.
        if (paused) {
          return;
        }
        // Display current step.  Always even.
        if (timeStep % 2 == 0)
          stepLabel.setText(" Steps taken: " + (timeStep / 2));

        // numSteps is twice the seam count, so the last step is a removal; width 801 with fraction
        // 0.5 gives 400 seams and 800 steps.
        if (timeStep < numSteps) {
          step();
          timeStep++;
        } else {
          System.out.println("Done.");
          // Pausing leaves the timer running; pressing Start again only reaches this branch until
          // a reset.
          pause();
        }

      } // TimerTask.run()
    };
    // repeat task every delay milliseconds
    timer.schedule(currentTask, delay, delay);
  }

  // resets this demo to starting position.
  private static void reset() {
    // each seam takes two time steps: one to highlight it and one to remove it
    numSteps = 2 * (int) (display.getOriginalWidth() * removeFraction);
    timeStep = 0;
    stepLabel.setText(" Steps taken: " + timeStep);
    pause();
    display.reset();
    frame.repaint();
  }

  // called by start button
  private static void start() {
    paused = false;
    startButton.setText("Pause");
    // Reset is disabled while running, so it only happens from a paused state.
    resetButton.setEnabled(false);
  }

  // called by start button while running and by reset
  private static void pause() {
    paused = true;
    startButton.setText("Start");
    resetButton.setEnabled(true);
  }

  // create the layout
  private static void setLayout() {
    // remove all components from the frame
    frame.getContentPane().removeAll();

    // change frame layout
    frame.setLayout(new BorderLayout());

    // stop program when frame is closed
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    // add image panel
    frame.add(display, BorderLayout.CENTER);

    // add buttons
    addButtons();

    // resize frame so that it fits all components
    frame.pack();

    // revalidate frame so that it is made adjusted to new component
    frame.validate();

    // new frame is made visible
    frame.setVisible(true);
  }

  // add buttons for controlling program
  private static void addButtons() {
    // add start button
    startButton = new JButton("Start");
    startButton.addActionListener(new ActionListener() {
      // method is called whenever the button is pressed
      @Override
      public void actionPerformed(ActionEvent e) {
        if (paused) {
          start();
        } else {
          pause();
        }
      }
    });

    // add reset button
    resetButton = new JButton("Reset");
    resetButton.addActionListener(new ActionListener() {
      // method is called whenever the button is pressed
      @Override
      public void actionPerformed(ActionEvent e) {
        System.out.println("resetting");
        reset();
      }
    });

    // Display buttons
    JPanel buttonPanel = new JPanel();
    // JPanel uses FlowLayout, so these BorderLayout constraints are ignored and the buttons sit in
    // the order added.
    buttonPanel.add(startButton, BorderLayout.WEST);
    buttonPanel.add(resetButton, BorderLayout.CENTER);
    frame.add(buttonPanel, BorderLayout.NORTH);

    stepLabel = new JLabel();
    frame.add(stepLabel, BorderLayout.SOUTH);
  }
}
